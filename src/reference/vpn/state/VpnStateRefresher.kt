/*
 * Runs an endless loop that waits until a VpnSession is ready and available, then passes a
 * SessionChangeEvent over its working collections to awaitFrame. After that it releases the states
 * of keys awaiting insert and resets the tracker. Parking works by storing the continuation in
 * owner.waiter for the session to resume. In the companion, clearAll cancels or finishes the tasks
 * in such collections, and drainPending moves session keys into a caller's list.
 */
package vpn.state

import androidx.collection.MutableObjectList
import androidx.collection.MutableScatterSet
import androidx.collection.ObjectList
import androidx.collection.emptyObjectList
import app.actions.ResetAction
import app.subscription.FrameCallbackContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import vpn.collection.SetView
import vpn.collection.allValues

class VpnStateRefresher(private val owner: VpnSession) :
    suspend (CoroutineScope, FrameCallbackContext) -> Unit {

    override suspend fun invoke(collector: CoroutineScope, value: FrameCallbackContext) {
        val pendingTasks = mutableListOf<PendingTask>()
        val results = mutableListOf<ServerKey>()
        val tasks = mutableListOf<PendingTask>()
        val activeMap = MutableScatterSet<PendingTask>()
        val staleMap = MutableScatterSet<PendingTask>()
        val retainedMap = MutableScatterSet<Any>()
        val keys: Set<Any> = SetView(retainedMap)
        val entries = MutableScatterSet<PendingTask>()
        while (true) {
            // Takes and releases the lock with an empty body, so this step waits until any thread
            // holding it lets go.
            synchronized(owner.lock) {}
            if (!owner.isReady() || !owner.isAvailable()) {
                // Park until the session has work and is available, unless it already is
                suspendCancellableCoroutine<Unit> { continuation ->
                    val ready = synchronized(owner.lock) {
                        // Both are checked again under the lock before the waiter is stored, so a
                        // session that became ready after the earlier check is not missed.
                        if (owner.isReady() && owner.isAvailable()) {
                            continuation
                        } else {
                            owner.waiter = continuation
                            null
                        }
                    }
                    // A continuation returned as ready is resumed here, after the lock is
                    // released, so the coroutine goes on without parking.
                    ready?.resume(Unit)
                }
            }
            // When the session is still unavailable after the wait, the loop goes back to the wait,
            // which parks until the session resumes the waiter.
            if (!owner.isAvailable()) {
                continue
            }
            val changed = SessionChangeEvent(owner, retainedMap, entries, pendingTasks, results, activeMap, tasks, staleMap, keys)
            // The cleanup below runs only once awaitFrame returns.
            value.awaitFrame(changed)

            // Done under the lock so awaitingInsert, nested, extractions and states change as one
            // step. Example: with keys A and B awaiting and states holding A, B and C, the result
            // is [(A, state of A), (B, state of B)] and states ends empty, so C is dropped
            // unreturned. With nothing awaiting, nothing is cleared.
            val released: ObjectList<Pair<ServerKey, Any?>> = synchronized(owner.lock) {
                val awaiting = owner.awaitingInsert
                if (awaiting.isNotEmpty()) {
                    val awaitingKeys = allValues(awaiting)
                    owner.awaitingInsert.clear()
                    val nested = owner.nested
                    nested.primary.clear()
                    nested.secondary.clear()
                    owner.extractions.clear()
                    val pairs = MutableObjectList<Pair<ServerKey, Any?>>(awaitingKeys.size)
                    awaitingKeys.forEach { key ->
                        pairs.add(key to owner.states.remove(key))
                    }
                    owner.states.clear()
                    pairs
                } else {
                    emptyObjectList()
                }
            }
            released.forEach { (key, state) -> }
            val tracker = owner.tracker
            // Runs on every pass, whether or not anything was released, and outside the lock.
            tracker.counter.set(0)
            tracker.handler.post(ResetAction(13))
        }
    }

    companion object {
        /**
         * Works under the lock. Tasks in tasks, activeMap and entries are cancelled and removed
         * from the session, while staleMap tasks are only finished. retainedMap, pendingTasks and
         * results are cleared with no per-item call.
         */
        fun clearAll(
            owner: VpnSession,
            pendingTasks: MutableList<PendingTask>,
            results: MutableList<ServerKey>,
            tasks: MutableList<PendingTask>,
            activeMap: MutableScatterSet<PendingTask>,
            staleMap: MutableScatterSet<PendingTask>,
            retainedMap: MutableScatterSet<Any>,
            entries: MutableScatterSet<PendingTask>,
        ) {
            synchronized(owner.lock) {
                pendingTasks.clear()
                results.clear()
                tasks.forEach { task ->
                    task.cancel()
                    owner.remove(task)
                }
                tasks.clear()
                activeMap.forEach { task ->
                    task.cancel()
                    owner.remove(task)
                }
                activeMap.clear()
                staleMap.forEach { task -> task.finish() }
                staleMap.clear()
                retainedMap.clear()
                entries.forEach { task ->
                    task.cancel()
                    owner.remove(task)
                }
                entries.clear()
            }
        }

        /**
         * Clears the caller's list outside the lock, then copies owner.keys and clears them under
         * one lock, so no other lock holder can add a key in between. Example: owner.keys {A, B}
         * gives the list [A, B] and leaves owner.keys empty.
         */
        fun drainPending(
            pendingTasks: MutableList<ServerKey>,
            owner: VpnSession,
        ) {
            pendingTasks.clear()
            synchronized(owner.lock) {
                val keys = owner.keys
                keys.forEach { key -> pendingTasks.add(key) }
                owner.keys.clear()
            }
        }
    }
}
