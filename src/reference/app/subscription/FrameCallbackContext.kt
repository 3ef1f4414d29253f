/*
 * Provides a coroutine context element whose awaitFrame suspends until a frame callback runs; the
 * constructor used picks the variant. Variant 0 posts to a Choreographer. It joins a
 * UiDispatcher's shared batch when that dispatcher drives the same Choreographer, and otherwise
 * posts directly. Variant 1 gives the callback to a queue object. Variant 2 checks a flag on its
 * helper, suspends while that flag is false, and then delegates to the wrapped element. Each
 * suspension registers a cancellation handler with the pending callback.
 */
package app.subscription

import android.view.Choreographer
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext

/**
 * Часы кадров в контексте корутины: ждут кадр Choreographer'а, кадр из очереди
 * либо открытия защёлки перед обращением к внутренним часам.
 */
class FrameCallbackContext : CoroutineContext.Element {
    // 0 — Choreographer, 1 — очередь кадров, 2 — ожидание защёлки.
    @JvmField val variant: Int
    @JvmField val target: Any
    @JvmField val helper: Any

    /**
     * Wraps another element. Its awaitFrame runs only after the flag check in the else branch.
     */
    constructor(inner: FrameCallbackContext) {
        variant = 2
        target = inner
        helper = n0.p0_2()
    }

    constructor(choreographer: Choreographer, dispatcher: UiDispatcher) {
        variant = 0
        target = choreographer
        helper = dispatcher
    }

    constructor(source: n0.p1_2) {
        variant = 1
        target = source
        helper = l2.q_2()
    }

    suspend fun awaitFrame(onFrame: (Long) -> Any?): Any? {
        when (variant) {
            0 -> {
                val dispatcher = helper as UiDispatcher
                return suspendCancellableCoroutine<Any?> { cont ->
                    val callback = FrameCallbackEntry(cont, this, onFrame)
                    // The shared batch is used only when the dispatcher's own Choreographer is the
                    // target.
                    if (dispatcher.choreographer == target as Choreographer) {
                        // Тот же Choreographer — колбэк ставится в очередь диспетчера.
                        synchronized(dispatcher.lock) {
                            dispatcher.pendingFrameCallbacks.add(callback)
                            // The flag is set under the lock, so one dispatchCallback is posted
                            // per batch, however many callers add entries before it fires.
                            if (!dispatcher.frameScheduled) {
                                dispatcher.frameScheduled = true
                                dispatcher.choreographer.postFrameCallback(dispatcher.dispatchCallback)
                            }
                        }
                        cont.invokeOnCancellation(a3.m_2(5, dispatcher, callback))
                    } else {
                        (target as Choreographer).postFrameCallback(callback)
                        cont.invokeOnCancellation(a3.m_2(6, this, callback))
                    }
                }
            }
            1 -> {
                return suspendCancellableCoroutine<Any?> { cont ->
                    val queue = helper as l2.q_2
                    val entry = n0.e_2()
                    entry.a = cont
                    entry.b = onFrame
                    // The handle returned by d is what the cancellation handler receives.
                    val handle = queue.d(entry, target as n0.p1_2)
                    cont.invokeOnCancellation(n0.f(0, handle))
                }
            }
            else -> {
                val latch = helper as n0.p0_2
                val isOpen: Boolean
                // The flag d is read under lock a, the same lock used below to add the waiter to
                // b.
                synchronized(latch.a) {
                    isOpen = latch.d
                }
                // Защёлка закрыта — ждём её открытия.
                if (!isOpen) {
                    suspendCancellableCoroutine<Unit> { cont ->
                        synchronized(latch.a) {
                            latch.b.add(cont)
                        }
                        cont.invokeOnCancellation(l0.v_2(1, latch, cont))
                    }
                }
                // The wrapped element may itself be variant 2, which repeats the wait at each
                // level.
                return (target as FrameCallbackContext).awaitFrame(onFrame)
            }
        }
    }

    override val key: CoroutineContext.Key<*>
        get() = n0.g_2.f

    /**
     * Acts as a single element, so the operation is applied once, to this element only.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return operation(initial, this)
    }
}
