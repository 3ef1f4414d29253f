/*
 * Fetches a VPN config off the main thread and turns the outcome into UI state. On success it
 * updates the stored server and expiry values, then either asks for VPN permission through the
 * launcher or starts GfVpnService directly. Each other outcome sets expired or an error message
 * and clears busy. refreshToken runs after every recognised outcome.
 */
package app.vpn.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.VpnService
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.tasks.ReportFailureTask
import app.vpn.data.VpnManager
import com.goldenfishvpn.app.R
import com.goldenfishvpn.app.vpn.GfVpnService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConnectVpnJob(
    private val context: Context,
    private val manager: VpnManager,
    private val prefs: SharedPreferences,
    private val launcher: ActivityResultLauncher<Intent>,
    private val scope: CoroutineScope,
    private val expired: MutableState<Boolean>,
    private val serverCode: MutableState<String?>,
    private val serverName: MutableState<String?>,
    private val expiry: MutableState<String?>,
    private val pendingConfig: MutableState<String?>,
    private val busy: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val plan: MutableState<String>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(parent: CoroutineScope) {
        // The fetch runs on Dispatchers.IO, and the branches below resume on the caller's context,
        // where the state writes happen.
        val result = withContext(Dispatchers.IO, ConfigFetchCoroutine(context, manager, prefs, null, 0) as suspend CoroutineScope.() -> Any?)
        if (result is ResultSuccess) {
            expired.value = false
            // Falls back to the current value, so a missing key leaves the shown server unchanged.
            // Expiry below instead falls back to null and comes from manager.prefs.
            serverCode.value = prefs.getString("srv_cc", serverCode.value)
            serverName.value = prefs.getString("srv_name", serverName.value)
            expiry.value = manager.prefs.getString("expires", null)
            val config = result.config
            // Set before the permission check, so pendingConfig holds the config on both paths
            // below.
            pendingConfig.value = config
            // VpnService.prepare returns an Intent while the user has not yet granted VPN
            // permission, and null once it is granted.
            val vpnIntent = VpnService.prepare(context)
            if (vpnIntent != null) {
                launcher.launch(vpnIntent)
            } else {
                manager.setFlag(true)
                GfVpnService.start(context, config)
                clearFlag(busy)
                // Launched on scope and not awaited; kind 0 makes DeniedStateReporter call
                // checkTunnel.
                scope.launch(block = DeniedStateReporter(manager, 0))
            }
        } else if (result == ExpiredTag) {
            // The plan has expired: the power button locks, and no error message is set.
            expired.value = true
            clearFlag(busy)
        } else if (result == RegionBlockedTag) {
            errorMessage.value = context.getString(R.string.region_blocked)
            clearFlag(busy)
        } else if (result is FailedResult) {
            errorMessage.value = context.getString(R.string.error_connect)
            clearFlag(busy)
            scope.launch(block = ReportFailureTask(manager, result))
        } else if (result == FamBadTag) {
            errorMessage.value = context.getString(R.string.fam_bad)
            clearFlag(busy)
        } else if (result == FamOffTag) {
            errorMessage.value = context.getString(R.string.fam_off)
            clearFlag(busy)
        } else if (result == FamUsedTag) {
            errorMessage.value = context.getString(R.string.fam_used)
            clearFlag(busy)
        } else {
            // Thrown for any result no branch recognises, which also skips refreshToken below.
            throw NoWhenBranchMatchedException()
        }
        refreshToken(manager, scope, plan, prefs, expiry, expired)
    }
}
