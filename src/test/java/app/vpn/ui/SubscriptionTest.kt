/*
 * Robolectric tests for the subscription banner and for PlanSyncRoutine. The UI test signs in
 * against BackendStub, starts the app and changes the account's plan on the backend. After each
 * change it pauses and resumes the activity, then waits until the banner shows the matching text.
 * The sync helper runs PlanSyncRoutine alone against a throwaway loopback HttpServer that always
 * returns one fixed body, and returns the plan, expiry and expired flag it leaves behind.
 */
package app.vpn.ui

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import androidx.test.platform.app.InstrumentationRegistry
import api.ApiClient
import app.subscription.PlanSyncRoutine
import app.vpn.data.VpnManager
import backend.BackendStub
import com.sun.net.httpserver.HttpServer
import host.AndroidHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.Instant
import java.util.Date
import java.util.Locale

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own stub server on a free
     * port, with gf.api.url and gf.probe.url pointed at it and VpnState reset before the manager
     * is built.
     */
    private val backend = BackendStub().also { useBackend(it) }
    private val manager = VpnManager(RuntimeEnvironment.getApplication())

    private fun signIn() {
        // Registering makes the stub create the trial account for this device id on first sight.
        // commit() writes synchronously, so the token is stored before startApp runs.
        manager.prefs.edit().putString("token", ApiClient.register(manager.deviceId).getString("token")).commit()
    }

    /**
     * Pausing and then resuming replays the activity's resume callbacks; the tests rely on this to
     * make the app fetch the plan the backend was just given.
     */
    private fun resume(host: AndroidHost) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(host.activity)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(host.activity)
    }

    /**
     * Day and full month name in the default locale and time zone, e.g. an instant on 5 March
     * gives "5 March"; the expected banner texts are built from it.
     */
    private fun day(instant: Instant) = SimpleDateFormat("d MMMM", Locale.getDefault()).format(Date.from(instant))

    @Test
    fun bannerFollowsTheAccountAndRenewOpensThePaymentPage() = runComposeUiTest {
        signIn()
        val host = startApp(backend)
        // The stub set this expiry at registration, to now cut to whole seconds plus TRIAL (three
        // days).
        waitForText(host, "Trial until " + day(backend.account(manager.deviceId)!!.expiresAt))

        val paidUntil = Instant.now().plus(Duration.ofDays(30))
        backend.setPlan(manager.deviceId, "paid", paidUntil)
        resume(host)
        waitForText(host, "Paid until " + day(paidUntil))

        // 330 minutes is 5.5 h and is expected to show as "5 h", while 30 minutes below is
        // expected to show as "1 h", not 0.
        backend.setPlan(manager.deviceId, "trial", Instant.now().plus(Duration.ofMinutes(330)))
        resume(host)
        waitForText(host, "Trial ends in 5 h")
        backend.setPlan(manager.deviceId, "trial", Instant.now().plus(Duration.ofMinutes(30)))
        resume(host)
        waitForText(host, "Trial ends in 1 h")

        // An expiry a minute in the past; the stub's /v1/config answers 402 for such an account.
        backend.setPlan(manager.deviceId, "trial", Instant.now().minusSeconds(60))
        resume(host)
        waitForText(host, "Subscription expired")
        onNodeWithContentDescription("Connect").assertIsNotEnabled()

        onNodeWithText("Renew").performClick()
        // Pumping hands the app's ACTION_VIEW intents to the host, which records their URLs in
        // openedUrls.
        waitUntil(timeoutMillis = 10_000) { host.pump(); host.openedUrls.isNotEmpty() }
        // Exactly one URL is expected: the stub's payment page with the device id as its query.
        assertEquals(listOf(backend.url + "/pay?device_id=" + manager.deviceId), host.openedUrls)
        assertEquals(200, (URL(host.openedUrls[0]).openConnection() as HttpURLConnection).responseCode)
        // The stub's payment page never changes the plan, so the account is still on trial.
        assertEquals("trial", backend.account(manager.deviceId)!!.plan)
    }

    // PlanSyncRoutine against a server that answers /v1/status with the given body
    private fun sync(body: String, plan: String, expires: String?, expired: Boolean): Triple<String, String?, Boolean> {
        // Port 0 lets the system pick a free port; the server listens on loopback only.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/v1/status") { exchange ->
            exchange.sendResponseHeaders(200, body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
        // This points the API at this server instead of the backend stub; the property keeps this
        // value after the call returns.
        System.setProperty("gf.api.url", "http://127.0.0.1:" + server.address.port)
        val planState = mutableStateOf(plan)
        val expiresState = mutableStateOf(expires)
        val expiredState = mutableStateOf(expired)
        val uiPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("gf_ui", Context.MODE_PRIVATE)
        // runBlocking waits until the routine has finished, so the server is stopped only after
        // its request and the returned values are final.
        runBlocking { PlanSyncRoutine("token", planState, uiPrefs, manager, expiresState, expiredState).invoke(this) }
        server.stop(0)
        return Triple(planState.value, expiresState.value, expiredState.value)
    }

    @Test
    fun missingKeysKeepTheOldValuesAndTheFlagFollowsTheStoredExpiry() {
        // An empty object keeps the plan and expiry. The flag is still recomputed from the kept
        // expiry, which is in the past, so false becomes true.
        assertEquals(Triple("paid", "2020-01-01T00:00:00Z", true), sync("{}", "paid", "2020-01-01T00:00:00Z", false))
        // Both keys are taken from the body, and the 2099 expiry clears the flag.
        assertEquals(Triple("trial", "2099-01-01T00:00:00Z", false), sync("{\"plan\":\"trial\",\"expires_at\":\"2099-01-01T00:00:00Z\"}", "paid", null, true))
        // The new expiry is also stored in the manager's prefs under "expires".
        assertEquals("2099-01-01T00:00:00Z", manager.prefs.getString("expires", null))
    }

    @Test
    fun unparseableExpiryOrAFailedRequestLeaveTheFlag() {
        // An expiry that can't be parsed is still stored as text, but the flag keeps its old
        // value, true.
        assertEquals(Triple("trial", "soon", true), sync("{\"plan\":\"trial\",\"expires_at\":\"soon\"}", "paid", null, true))
        // A body that isn't JSON changes nothing: the flag stays false even though the kept expiry
        // is in the past.
        assertEquals(Triple("paid", "2020-01-01T00:00:00Z", false), sync("not json", "paid", "2020-01-01T00:00:00Z", false))
    }
}
