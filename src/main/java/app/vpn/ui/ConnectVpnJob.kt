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
    private val launcherHolder: ActivityResultLauncher<Intent>,
    private val scope: CoroutineScope,
    private val connecting: MutableState<Boolean>,
    private val serverCode: MutableState<String?>,
    private val serverName: MutableState<String?>,
    private val expiry: MutableState<String?>,
    private val serverAddress: MutableState<String?>,
    private val notifier: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val statusSink: MutableState<String>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(parent: CoroutineScope) {
        // The config fetch runs on the IO dispatcher.
        val server = withContext(Dispatchers.IO, ConfigFetchCoroutine(context, manager, prefs, null, 0) as suspend CoroutineScope.() -> Any?)
        val success = server is ResultSuccess
        if (success) {
            connecting.value = false
            // A missing preference keeps the current state value. Expiry has no fallback and
            // becomes null.
            serverCode.value = prefs.getString("srv_cc", serverCode.value as String?)
            serverName.value = prefs.getString("srv_name", serverName.value as String?)
            expiry.value = manager.prefs.getString("expires", null)
            val tunnel = (server as ResultSuccess).config
            serverAddress.value = tunnel
            // A non-null intent means the user must still grant VPN consent. The service is then
            // not started here; the launcher result handles it.
            val vpnIntent = VpnService.prepare(context)
            if (vpnIntent != null) {
                launcherHolder.launch(vpnIntent)
            } else {
                // The flag is set before the service starts.
                manager.setFlag(true)
                GfVpnService.start(context, tunnel)
                clearFlag(notifier)
                scope.launch(block = app.vpn.ui.DeniedStateReporter(manager, 0))
            }
        } else if (server == app.vpn.ui.ResultSuccessTag) {
            // This result keeps the connecting state on and sets no error message.
            connecting.value = true
            clearFlag(notifier)
        } else if (server == app.vpn.ui.RegionBlockedTag) {
            errorMessage.value = context.getString(R.string.region_blocked)
            clearFlag(notifier)
        } else if (server is app.vpn.ui.FailedResult) {
            errorMessage.value = context.getString(R.string.error_connect)
            clearFlag(notifier)
            // Only FailedResult is reported.
            scope.launch(block = ReportFailureTask(manager, server))
        } else if (server == app.vpn.ui.FamBadTag) {
            errorMessage.value = context.getString(R.string.fam_bad)
            clearFlag(notifier)
        } else if (server == app.vpn.ui.FamOffTag) {
            errorMessage.value = context.getString(R.string.fam_off)
            clearFlag(notifier)
        } else if (server == app.vpn.ui.FamUsedTag) {
            errorMessage.value = context.getString(R.string.fam_used)
            clearFlag(notifier)
        } else {
            throw NoWhenBranchMatchedException()
        }
        // Runs after every branch that does not throw, including the error branches.
        refreshToken(manager, scope, statusSink, prefs, expiry, connecting)
    }
}
