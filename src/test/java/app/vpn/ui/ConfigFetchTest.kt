/*
 * Calls ConfigFetchCoroutine directly, without the UI, and checks what each server answer becomes.
 * The results covered are a ResultSuccess together with the prefs it writes, a tag for a blocked
 * region or an expired plan, a FailedResult naming the status or network error, and the config
 * cached by an earlier fetch. Each test builds a fresh BackendStub and VpnManager over the
 * Robolectric application.
 */
package app.vpn.ui

import android.content.Context
import app.vpn.data.VpnManager
import backend.BackendStub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket
import java.time.Instant

// The config fetch that Connect runs, branch by branch, against the backend stand-in.
@RunWith(RobolectricTestRunner::class)
class ConfigFetchTest {
    /**
     * Field initializers run in order, so the backend is handed to useBackend before the manager
     * exists and before any fetch.
     */
    private val backend = BackendStub().also { useBackend(it) }
    private val app = RuntimeEnvironment.getApplication()
    private val manager = VpnManager(app)
    private val uiPrefs = app.getSharedPreferences("gf_ui", Context.MODE_PRIVATE)

    /**
     * Runs the coroutine on the IO dispatcher and blocks the test thread until it returns its
     * result.
     */
    private fun fetch(): Any? = runBlocking {
        withContext(Dispatchers.IO, ConfigFetchCoroutine(app, manager, uiPrefs, null, 0) as suspend CoroutineScope.() -> Any?)
    }

    @Test
    fun successKeepsTokenServerConfigAndExpiry() {
        val result = fetch() as ResultSuccess
        assertEquals(result.config, manager.prefs.getString("config", null))
        assertEquals(backend.account(manager.deviceId)!!.expiresAt.toString(), manager.prefs.getString("expires", null))
        assertEquals("FI", uiPrefs.getString("srv_cc", null))
        assertEquals("helsinki", uiPrefs.getString("srv_name", null))
        assertEquals(2, JSONObject(result.config).getJSONArray("outbounds").length())
    }

    @Test
    fun expiredTokenIsReplacedOnce() {
        fetch()
        val token = manager.prefs.getString("token", null)
        // Revoking makes the stored token stale. The second fetch can succeed only by getting a
        // new token and retrying, which changes the stored token.
        backend.revokeTokens(manager.deviceId)
        assertTrue(fetch() is ResultSuccess)
        assertNotEquals(token, manager.prefs.getString("token", null))
    }

    @Test
    fun blockedRegionAndExpiryWinOverTheCachedConfig() {
        fetch()
        // A first fetch has already cached a config, so these tags must come back instead of it.
        backend.blockedRegions.add(backend.region)
        assertEquals(RegionBlockedTag, fetch())
        backend.blockedRegions.clear()
        backend.setPlan(manager.deviceId, "trial", Instant.now().minusSeconds(1))
        assertEquals(ExpiredTag, fetch())
    }

    @Test
    fun otherStatusUsesTheCachedConfigElseNamesTheStatus() {
        backend.outage = 503
        // With nothing cached yet, a 503 gives a FailedResult whose message is server 503.
        assertEquals(FailedResult("server 503"), fetch())
        backend.outage = null
        val cached = (fetch() as ResultSuccess).config
        backend.outage = 500
        assertEquals(ResultSuccess(cached), fetch())
    }

    @Test
    fun networkFailureUsesTheCachedConfigElseGivesItsError() {
        // Binding port 0 and closing the socket leaves a local port with no listener, so the
        // connect is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        // ApiClient reads this property on every request, so each later fetch in this test goes to
        // the closed port.
        System.setProperty("gf.api.url", "http://127.0.0.1:$closedPort")
        val failure = fetch() as FailedResult
        assertTrue(failure.message, failure.message.contains("Connection refused"))
        manager.prefs.edit().putString("config", "{\"outbounds\":[{}]}").commit()
        assertEquals(ResultSuccess("{\"outbounds\":[{}]}"), fetch())
    }

    @Test
    fun devLinkBuildsTheConfigWithoutTheApi() {
        manager.prefs.edit().putString("dev_link", "vless://id-1@dev.example:8443?security=tls").commit()
        val config = JSONObject((fetch() as ResultSuccess).config)
        assertEquals("dev.example", config.getJSONArray("outbounds").getJSONObject(0).getString("server"))
        assertNull(backend.account(manager.deviceId))
        manager.prefs.edit().putString("dev_link", "https://dev.example").commit()
        assertEquals(FailedResult("not a vless link"), fetch())
        // A blank dev link is ignored, so this fetch goes through the API and registers the
        // device.
        manager.prefs.edit().putString("dev_link", "  ").commit()
        assertTrue(fetch() is ResultSuccess)
        assertTrue(backend.account(manager.deviceId) != null)
    }
}
