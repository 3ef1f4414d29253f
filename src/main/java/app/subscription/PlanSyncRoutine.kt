package app.subscription

import android.content.SharedPreferences
import android.view.View
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import storage.SubscriptionStore
import util.parseDate
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

/**
 * Набор корутинных блоков; ветка 3 переносит тариф и срок действия
 * подписки из полученного JSON в настройки и состояние.
 */
class PlanSyncRoutine : suspend (CoroutineScope) -> Any? {
    // Какой из блоков выполняет invoke.
    val variant: Int
    var input: Any? = null
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    val fourth: Any?
    val fifth: Any?

    constructor(
        input: String,
        plan: n0.v0_2<String>,
        preferences: SharedPreferences,
        store: SubscriptionStore,
        expires: n0.v0_2<String>,
        expired: n0.v0_2<Boolean>,
    ) {
        variant = 3
        this.input = input
        first = plan
        second = preferences
        third = store
        fourth = expires
        fifth = expired
    }

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, variant: Int) {
        this.variant = variant
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    constructor(mutex: m.l0_2, block: suspend () -> Any?) {
        variant = 2
        fourth = mutex
        fifth = block
    }

    constructor(channel: Channel<Any?>, handler: m.c_2, firstState: n0.v0_2<*>, secondState: n0.v0_2<*>) {
        variant = 1
        second = channel
        third = handler
        fourth = firstState
        fifth = secondState
    }

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (variant) {
            0 -> {
                val observer = fourth as RecomposerLifecycleObserver
                val owner = third as LifecycleOwner
                var job: Job? = null
                try {
                    // Animation scale is observed only when a holder exists; otherwise the job
                    // stays null.
                    val scaleHolder = (first as d5.v_2<*>).d as AnimationScaleHolder?
                    if (scaleHolder != null) {
                        val scales = AnimationScales.observe((fifth as View).context.applicationContext)
                        val scale = (scales.value as Number).toFloat()
                        // The current scale is written before the collector starts, so the state
                        // holds a value before the first change arrives.
                        scaleHolder.scaleState.h(scale)
                        job = scope.launch(block = a3.n_2(scales, scaleHolder, null, 3) as suspend CoroutineScope.() -> Unit)
                    }
                    val recomposer = second as n0.u1_2
                    val runner = n0.t1_2(recomposer, null)
                    val frameClock = n0.j_2.q(coroutineContext)
                    withContext(recomposer.a, g0.b_2(recomposer, runner, frameClock, null) as suspend CoroutineScope.() -> Any?)
                } finally {
                    // Runs even on failure or cancellation, so the scale collector and the
                    // lifecycle observer never outlive the recomposer.
                    job?.cancel(null)
                    owner.lifecycle.removeObserver(observer)
                }
                return Unit
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val channel = second as Channel<Any?>
                for (received in channel) {
                    // Берём самое свежее значение, если оно уже есть в канале.
                    val latest = channel.tryReceive().getOrNull() ?: received
                    scope.launch(block = b1.t_2(latest, third, fourth, fifth, null, 4) as suspend CoroutineScope.() -> Unit)
                }
                return Unit
            }
            2 -> {
                val mutex = fourth as m.l0_2
                // Requires a Job in the scope's context; without one, !! throws.
                val mutator = m.k0_2(scope.coroutineContext[Job]!!)
                val current = mutex.a
                // Захват: прерываем текущую мутацию, если она есть.
                tryMutate@ while (true) {
                    val previous = current.get() as m.k0_2?
                    if (previous != null) {
                        val priority = m.i0_2.Default
                        if (priority < priority) {
                            throw CancellationException("Current mutation had a higher priority")
                        }
                    }
                    // Retries while the slot still holds previous. If another mutator replaced it,
                    // the outer loop re-reads the slot.
                    do {
                        if (current.compareAndSet(previous, mutator)) {
                            if (previous != null) {
                                // The previous mutation is cancelled only after this mutator owns
                                // the slot.
                                previous.a.cancel(m.j0_2("Mutation interrupted", 0))
                            }
                            break@tryMutate
                        }
                    } while (current.get() === previous)
                }
                val lock = mutex.b
                // The block runs only after the lock is free, so it never overlaps the interrupted
                // block.
                lock.lock()
                try {
                    try {
                        @Suppress("UNCHECKED_CAST")
                        return (fifth as suspend () -> Any?)()
                    } finally {
                        // The slot is cleared only while it still holds this mutator, so a newer
                        // mutator that took over is kept.
                        while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
                        }
                    }
                } finally {
                    lock.unlock(null)
                }
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val expires = fourth as n0.v0_2<String>
                // Fetching and parsing run on the IO dispatcher. A null result leaves preferences
                // and state unchanged.
                val response = withContext(
                    Dispatchers.IO,
                    g0.j_2(input as String, null, 1) as suspend CoroutineScope.() -> JSONObject?
                )
                if (response != null) {
                    @Suppress("UNCHECKED_CAST")
                    val plan = first as n0.v0_2<String>
                    // If the key is absent, the current plan is kept and rewritten unchanged.
                    val planName = response.optString("plan", plan.value)
                    (second as SharedPreferences).edit().putString("plan", planName).apply()
                    plan.value = planName
                    // Without a fallback, optString yields an empty string, so a missing or blank
                    // expiry keeps the stored one.
                    val expiresAt = response.optString("expires_at").takeIf { it.isNotBlank() }
                    if (expiresAt != null) {
                        val store = third as SubscriptionStore
                        expires.value = expiresAt
                        store.preferences.edit().putString("expires", expiresAt).apply()
                    }
                    // Uses the stored value, so the expired flag is recomputed even when this
                    // response carries no expiry. An unparseable date leaves the flag unchanged.
                    val date = parseDate(expires.value)
                    if (date != null) {
                        @Suppress("UNCHECKED_CAST")
                        (fifth as n0.v0_2<Boolean>).value = date.time < System.currentTimeMillis()
                    }
                }
                return Unit
            }
            else -> {
                val pointerScope = first as v1.w_2
                val tracker = q.m1_2(pointerScope)
                val handler = q.q2_2(scope, second, third, fourth, fifth, tracker, null)
                m2.h_2.j(pointerScope, handler)
                return Unit
            }
        }
    }
}
