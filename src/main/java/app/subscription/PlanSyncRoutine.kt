/*
 * Fetches the account status on the IO dispatcher, then writes the plan and any expiry into
 * preferences and the Compose state, and recomputes whether the subscription has lapsed. A failed
 * request is turned into null, so every state is left as it was.
 */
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
 * Carries the plan and the subscription's expiry from GET /v1/status into the preferences and the
 * screen's state.
 */
class PlanSyncRoutine(
    private val token: String,
    private val plan: MutableState<String>,
    private val preferences: SharedPreferences,
    private val store: VpnManager,
    private val expires: MutableState<String?>,
    private val expired: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val response = withContext(Dispatchers.IO) {
            // runCatching catches any exception thrown by the request, and getOrNull turns it into
            // null.
            runCatching { ApiClient.request("GET", "/v1/status", token, null) }.getOrNull()
        }
        if (response != null) {
            // A missing "plan" key falls back to the current value, which is then written back
            // unchanged.
            val planName = response.optString("plan", plan.value)
            preferences.edit().putString("plan", planName).apply()
            plan.value = planName
            // A blank or absent expires_at keeps the earlier expires value, and the check below
            // still uses it. The expiry is saved to store.prefs, not to preferences.
            val expiresAt = response.optString("expires_at").takeIf { it.isNotBlank() }
            if (expiresAt != null) {
                expires.value = expiresAt
                store.prefs.edit().putString("expires", expiresAt).apply()
            }
            // If the date can't be parsed, expired keeps its previous value.
            val date = parseDate(expires.value)
            if (date != null) {
                expired.value = date.time < System.currentTimeMillis()
            }
        }
        return Unit
    }
}
