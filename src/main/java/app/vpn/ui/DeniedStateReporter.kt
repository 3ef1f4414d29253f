/*
 * Runs checkTunnel for kind 0 or 1; any other kind reports a "vpn_denied" tunnel event with an
 * empty JSON object.
 */
package app.vpn.ui

import app.vpn.data.VpnManager
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class DeniedStateReporter(
    private val manager: VpnManager,
    private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0, 1 -> checkTunnel(manager)
            else -> reportTunnelEvent(manager, "vpn_denied", JSONObject())
        }
    }
}
