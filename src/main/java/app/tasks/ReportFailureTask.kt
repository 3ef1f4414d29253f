package app.tasks

import app.vpn.data.VpnManager
import app.vpn.ui.FailedResult
import app.vpn.ui.reportTunnelEvent
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

// Reports a failed connect as the event "connect_fail" with its message.
class ReportFailureTask(
    private val manager: VpnManager,
    private val failure: FailedResult) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        reportTunnelEvent(manager, "connect_fail", JSONObject().put("err", failure.message))
    }
}
