/*
 * Drives the connect flow through the Compose UI: the power button, VPN consent, errors from the
 * backend, disconnecting, and the auto reconnect on start. Each test starts the app with its own
 * BackendStub through startApp and waits for a status text. It then checks the account prefs,
 * VpnState, the services the host holds and the events the backend received.
 */
package app.vpn.ui

import android.app.Activity
import android.content.Context
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import app.vpn.data.VpnManager
import backend.BackendStub
import com.goldenfishvpn.app.vpn.GfVpnService
import com.goldenfishvpn.app.vpn.VpnState
import com.goldenfishvpn.app.vpn.VpnStatus
import host.AndroidHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.Instant

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    private val backend = BackendStub()

    @Test
    fun connectRegistersFetchesAndStartsTheService() = runComposeUiTest {
        val host = startApp(backend)
        onNodeWithContentDescription("Connect").performClick()
        waitForText(host, "Connected")
        onNodeWithText("Finland, Helsinki").assertExists()
        // Matching the prefix 00:00:0 accepts any elapsed time under ten seconds.
        onNodeWithText("00:00:0", substring = true).assertExists()
        // Download and upload both read zero right after connecting.
        onAllNodesWithText("0.0 Mbit/s").assertCountEquals(2)
        val prefs = accountPrefs()
        val config = JSONObject(prefs.getString("config", null)!!)
        assertEquals("fi-1", config.getJSONArray("outbounds").getJSONObject(0).getString("tag"))
        assertEquals(backend.account(VpnManager(host.activity).deviceId)!!.expiresAt.toString(), prefs.getString("expires", null))
        // Connecting sets the auto flag, which autoFlagReconnectsOnStart relies on.
        assertTrue(prefs.getBoolean("auto", false))
        assertTrue(host.services.containsKey(GfVpnService::class.java.name))
        // the probe waits 4 s after connecting
        mainClock.advanceTimeBy(5_000)
        waitUntil(timeoutMillis = 10_000) { backend.events("tunnel_ok").isNotEmpty() }
    }

    @Test
    fun consentDeniedShowsTheErrorAndGrantedConnects() = runComposeUiTest {
        val host = startApp(backend, consentHeld = false)
        // RESULT_CANCELED answers the consent request as a refusal.
        host.consentAnswer = Activity.RESULT_CANCELED
        onNodeWithContentDescription("Connect").performClick()
        waitForText(host, "Could not connect. Please try again.")
        onNodeWithContentDescription("Connect").assertIsEnabled()
        onNodeWithText("Disconnected").assertExists()
        // The refusal is also reported to the backend as a vpn_denied event.
        waitUntil(timeoutMillis = 10_000) { backend.events("vpn_denied").isNotEmpty() }

        host.consentAnswer = Activity.RESULT_OK
        onNodeWithContentDescription("Connect").performClick()
        waitForText(host, "Connected")
        onNodeWithContentDescription("Disconnect").assertIsEnabled()
    }

    @Test
    fun disconnectStopsTheServiceAndClearsTheTimer() = runComposeUiTest {
        val host = startApp(backend)
        onNodeWithContentDescription("Connect").performClick()
        waitForText(host, "Connected")
        onNodeWithContentDescription("Disconnect").performClick()
        waitForText(host, "Disconnected")
        assertEquals(VpnStatus.Stopped, VpnState.status.value)
        assertTrue(host.services.isEmpty())
        assertTrue(onAllNodesWithText("00:00:0", substring = true).fetchSemanticsNodes().isEmpty())
        // The default is the opposite of the expected value, so a missing key also fails the
        // check.
        assertFalse(accountPrefs().getBoolean("auto", true))
        val uiPrefs = host.activity.getSharedPreferences("gf_ui", Context.MODE_PRIVATE)
        assertFalse(uiPrefs.contains("connected_at"))
    }

    @Test
    fun errorsShowTheirMessageAndLeaveTheButtonUsable() = runComposeUiTest {
        val host = startApp(backend)
        // A blocked region, an outage and an expired plan are tried in turn on one screen, each
        // after clearing the previous cause.
        backend.blockedRegions.add("FI")
        onNodeWithContentDescription("Connect").performClick()
        waitForText(host, "The service is not available in your region.")
        onNodeWithContentDescription("Connect").assertIsEnabled()

        backend.blockedRegions.clear()
        backend.outage = 503
        onNodeWithContentDescription("Connect").performClick()
        waitForText(host, "Could not connect. Please try again.")
        onNodeWithContentDescription("Connect").assertIsEnabled()
        waitUntil(timeoutMillis = 10_000) { backend.events("connect_fail").isNotEmpty() }
        // The event's err is the FailedResult message, which ReportFailureTask puts into the
        // props.
        assertEquals("server 503", backend.events("connect_fail")[0].getJSONObject("props").getString("err"))

        // 402: the account has expired, and the power button locks
        backend.outage = null
        // A plan that ended a minute ago makes the account expired.
        backend.setPlan(VpnManager(host.activity).deviceId, "trial", Instant.now().minusSeconds(60))
        onNodeWithContentDescription("Connect").performClick()
        waitForText(host, "Subscription expired")
        // Unlike the other errors, expiry leaves the power button disabled.
        onNodeWithContentDescription("Connect").assertIsNotEnabled()
        assertEquals(VpnStatus.Stopped, VpnState.status.value)
    }

    @Test
    fun autoFlagReconnectsOnStart() = runComposeUiTest {
        // The flag is set before startApp, so the start sees it and connects without a tap.
        VpnManager(RuntimeEnvironment.getApplication()).setFlag(true)
        val host = startApp(backend)
        waitForText(host, "Connected")
    }

    @Test
    fun noReconnectWithoutTheAutoFlag() = runComposeUiTest {
        val host = startApp(backend)
        // Two seconds with no service started show that a start without the flag does not connect.
        mainClock.advanceTimeBy(2_000)
        host.pump()
        assertTrue(host.services.isEmpty())
        onNodeWithText("Disconnected").assertExists()
    }
}
