package app.subscription

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import api.ApiClient
import app.vpn.data.VpnManager
import app.vpn.ui.parseDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Ветка 3 переносит тариф и срок действия подписки из ответа GET /v1/status
 * в настройки и состояние.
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
        plan: MutableState<String>,
        preferences: SharedPreferences,
        store: VpnManager,
        expires: MutableState<String?>,
        expired: MutableState<Boolean>,
    ) {
        variant = 3
        this.input = input
        first = plan
        second = preferences
        third = store
        fourth = expires
        fifth = expired
    }

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (variant) {
            else -> {
                @Suppress("UNCHECKED_CAST")
                val expires = fourth as MutableState<String?>
                // Fetching and parsing run on the IO dispatcher. A null result leaves preferences
                // and state unchanged.
                val response = withContext(Dispatchers.IO) {
                    runCatching { ApiClient.request("GET", "/v1/status", input as String, null) }.getOrNull()
                }
                if (response != null) {
                    @Suppress("UNCHECKED_CAST")
                    val plan = first as MutableState<String>
                    // If the key is absent, the current plan is kept and rewritten unchanged.
                    val planName = response.optString("plan", plan.value)
                    (second as SharedPreferences).edit().putString("plan", planName).apply()
                    plan.value = planName
                    // Without a fallback, optString yields an empty string, so a missing or blank
                    // expiry keeps the stored one.
                    val expiresAt = response.optString("expires_at").takeIf { it.isNotBlank() }
                    if (expiresAt != null) {
                        val store = third as VpnManager
                        expires.value = expiresAt
                        store.prefs.edit().putString("expires", expiresAt).apply()
                    }
                    // Uses the stored value, so the expired flag is recomputed even when this
                    // response carries no expiry. An unparseable date leaves the flag unchanged.
                    val date = parseDate(expires.value)
                    if (date != null) {
                        @Suppress("UNCHECKED_CAST")
                        (fifth as MutableState<Boolean>).value = date.time < System.currentTimeMillis()
                    }
                }
                return Unit
            }
        }
    }
}
