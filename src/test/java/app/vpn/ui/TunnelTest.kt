/*
 * Checks what checkTunnel reports to the backend and how GfVpnService moves VpnState. The probe
 * tests read the tunnel_ok and tunnel_fail events that the stub records from the app. The service
 * tests start GfVpnService with a JSON config extra, then poll VpnState.status until it settles.
 * The stub, the registered token and the granted consent are set up afresh for each test by the
 * field initializers and the init block, in that order.
 */
package app.vpn.ui

import android.content.Intent
import api.ApiClient
import app.vpn.data.VpnManager
import backend.BackendStub
import com.goldenfishvpn.app.vpn.GfVpnService
import com.goldenfishvpn.app.vpn.VpnState
import com.goldenfishvpn.app.vpn.VpnStatus
import config.ConfigBuilder
import host.AndroidHost
import kotlinx.coroutines.test.runTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowVpnService
import java.net.ServerSocket

// The tunnel probe's tries and error text, and GfVpnService's states.
@RunWith(RobolectricTestRunner::class)
class TunnelTest {
    private val backend = BackendStub().also { useBackend(it) }
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Registers the device with the stub and stores its token, as signIn does in SubscriptionTest,
     * so that event posts are accepted.
     */
    private val manager = VpnManager(app).also {
        it.prefs.edit().putString("token", ApiClient.register(it.deviceId).getString("token")).commit()
    }

    init {
        // the user's consent is held, as after the dialog was once answered
        ShadowVpnService.setPrepareResult(null)
    }

    @Test
    fun probeReportsOkOnTheFirstTry() = runTest {
        // The default probe URL is the stub's /generate_204, which answers 204, so the first try
        // succeeds and reports try = 1.
        checkTunnel(manager)
        val props = backend.events("tunnel_ok").single().getJSONObject("props")
        assertEquals(1, props.getInt("try"))
        assertEquals("0.2.0", props.getString("ver"))
    }

    @Test
    fun probeTriesTwiceAndReportsTheLastError() = runTest {
        // The stub answers 404 to any path outside /v1/. Only one tunnel_fail event is expected,
        // and it carries the last error.
        System.setProperty("gf.probe.url", backend.url + "/missing")
        checkTunnel(manager)
        assertEquals("http 404", backend.events("tunnel_fail").single().getJSONObject("props").getString("err"))
        // The socket is closed on leaving use, so a connection to its port is expected to be
        // refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("gf.probe.url", "http://127.0.0.1:$closedPort/generate_204")
        checkTunnel(manager)
        // Index 1 is the event from the second check; index 0 is from the 404 case above.
        val error = backend.events("tunnel_fail")[1].getJSONObject("props").getString("err")
        assertTrue(error, error.startsWith("ConnectException: Connection refused"))
    }

    /**
     * Builds the service with the intent and runs onStartCommand with flags 0 and start id 1.
     */
    private fun startService(intent: Intent) =
        Robolectric.buildService(GfVpnService::class.java, intent).create().startCommand(0, 1)

    /**
     * The status may change only after startCommand returns, so this polls every 10 ms for up to 5
     * s and then asserts, which fails with the last status seen.
     */
    private fun awaitStatus(status: VpnStatus) {
        val deadline = System.currentTimeMillis() + 5_000
        while (VpnState.status.value != status && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }
        assertEquals(status, VpnState.status.value)
    }

    @Test
    fun serviceStartsAndStopsTheTunnel() {
        // One parsed link makes a config with a non-empty outbounds list, which VpnCore accepts.
        val config = ConfigBuilder.build(listOf(ConfigBuilder.parseLink("vless://id@a.example:443")), emptyMap())
        val service = startService(Intent(app, GfVpnService::class.java).putExtra("config", config))
        awaitStatus(VpnStatus.Started)
        assertEquals(null, VpnState.error.value)
        // The same service instance gets the stop intent as start id 2. Stopped is asserted with
        // no wait, so the stop is expected to finish inside that call.
        service.withIntent(Intent(app, GfVpnService::class.java).setAction(GfVpnService.ACTION_STOP)).startCommand(0, 2)
        assertEquals(VpnStatus.Stopped, VpnState.status.value)
    }

    @Test
    fun serviceFailureSetsTheErrorAndStops() {
        // A config built from no links has no outbounds, so VpnCore's constructor fails with the
        // message asserted below.
        val empty = ConfigBuilder.build(emptyList(), emptyMap())
        startService(Intent(app, GfVpnService::class.java).putExtra("config", empty))
        awaitStatus(VpnStatus.Stopped)
        assertEquals("config has no outbounds", VpnState.error.value)

        // With a consent intent pending, VpnService.prepare gives non-null, so the shadow
        // builder's establish() returns null.
        ShadowVpnService.setPrepareResult(AndroidHost.CONSENT)
        // A config with one empty outbound passes VpnCore's outbounds check, so this failure can
        // only come from the missing consent.
        val config = JSONObject().put("outbounds", listOf(JSONObject())).toString()
        startService(Intent(app, GfVpnService::class.java).putExtra("config", config))
        awaitStatus(VpnStatus.Stopped)
        assertEquals("no VPN consent", VpnState.error.value)
    }
}
