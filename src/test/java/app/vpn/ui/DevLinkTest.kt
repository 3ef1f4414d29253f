/*
 * Covers the dev link: a vless link typed into a dialog opened by a long press on the logo, stored
 * in the account prefs and used by connect in place of the API. The UI tests check that Cancel
 * discards the typed text and OK saves it. They also check that a connect with the link neither
 * stores a config nor creates a backend account, and that a bad link leaves the button usable. The
 * plain tests check parseLink on each security and transport, its error messages, and build with
 * and without geoip rule sets.
 */
package app.vpn.ui

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.runComposeUiTest
import app.vpn.data.VpnManager
import backend.BackendStub
import config.ConfigBuilder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class DevLinkTest {
    private val backend = BackendStub()
    /**
     * Port 443 with security=tls and the default tcp transport gives a link that parseLink
     * accepts.
     */
    private val link = "vless://id-7@dev.example:443?security=tls"

    @Test
    fun dialogSavesOnOkAndConnectUsesTheLinkWithoutTheApi() = runComposeUiTest {
        val host = startApp(backend)
        // The first clickable node in the tree is used as the logo.
        val logo = onAllNodes(hasClickAction())[0]
        logo.performTouchInput { longClick() }
        onNode(hasSetTextAction()).performTextInput("vless://discarded@x.example:1")
        // Cancel drops the typed text, which the next opening confirms by finding the field empty.
        onNodeWithText("Cancel").performClick()
        logo.performTouchInput { longClick() }
        onNodeWithText("Dev link").assertExists()
        onNode(hasSetTextAction()).assert(hasText("")).performTextInput(link)
        onNodeWithText("OK").performClick()
        assertEquals(link, accountPrefs().getString("dev_link", null))
        logo.performTouchInput { longClick() }
        // After OK, the dialog reopens with the saved link in its field.
        onNode(hasSetTextAction()).assert(hasText(link))
        onNodeWithText("Cancel").performClick()

        onNodeWithContentDescription("Connect").performClick()
        waitForText(host, "Connected")
        // With a dev link, connecting neither caches a config nor registers the device.
        assertNull(accountPrefs().getString("config", null))
        assertNull(backend.account(VpnManager(host.activity).deviceId))
    }

    @Test
    fun badLinkShowsTheErrorAndTheButtonStaysUsable() = runComposeUiTest {
        // This link has no user part, so parseLink refuses it with no user id and the connect
        // fails.
        accountPrefs().edit().putString("dev_link", "vless://dev.example").commit()
        val host = startApp(backend)
        onNodeWithContentDescription("Connect").performClick()
        waitForText(host, "Could not connect. Please try again.")
        onNodeWithContentDescription("Connect").assertIsEnabled()
    }

    @Test
    fun parseLinkReadsRealityGrpcAndFlow() {
        // Reality takes its server name from sni, the fingerprint from fp, and its key and short
        // id from pbk and sid.
        val outbound = ConfigBuilder.parseLink(
            "vless://uuid-1@r.example:443?security=reality&sni=www.example.com&fp=chrome&pbk=KEY&sid=ab12" +
                "&type=grpc&serviceName=svc&flow=xtls-rprx-vision#Reality",
        )
        assertEquals("vless", outbound.getString("type"))
        assertEquals("r.example", outbound.getString("server"))
        assertEquals(443, outbound.getInt("server_port"))
        assertEquals("uuid-1", outbound.getString("uuid"))
        assertEquals("xtls-rprx-vision", outbound.getString("flow"))
        val tls = outbound.getJSONObject("tls")
        assertEquals("www.example.com", tls.getString("server_name"))
        assertEquals("chrome", tls.getJSONObject("utls").getString("fingerprint"))
        assertEquals("KEY", tls.getJSONObject("reality").getString("public_key"))
        assertEquals("ab12", tls.getJSONObject("reality").getString("short_id"))
        assertEquals("svc", outbound.getJSONObject("transport").getString("service_name"))
    }

    @Test
    fun parseLinkReadsTlsWebsocketAndPlainLinks() {
        // path and alpn are percent-encoded in the query and must come out decoded.
        val ws = ConfigBuilder.parseLink("vless://u@w.example:8443?security=tls&type=ws&path=%2Fws%3Fed%3D2048&host=cdn.example&alpn=h2,http%2F1.1")
        assertEquals("w.example", ws.getJSONObject("tls").getString("server_name"))
        assertFalse(ws.getJSONObject("tls").has("reality"))
        // The expected text has the slash escaped, as the JSON writer prints it.
        assertEquals("[\"h2\",\"http\\/1.1\"]", ws.getJSONObject("tls").getJSONArray("alpn").toString())
        assertEquals("/ws?ed=2048", ws.getJSONObject("transport").getString("path"))
        assertEquals("cdn.example", ws.getJSONObject("transport").getJSONObject("headers").getString("Host"))
        assertFalse(ws.has("flow"))
        // A link with only user, host and port gives neither tls nor transport.
        val plain = ConfigBuilder.parseLink("vless://u@p.example:80")
        assertFalse(plain.has("tls"))
        assertFalse(plain.has("transport"))
    }

    @Test
    fun parseLinkRefusesWhatItCannotRead() {
        // Each link breaks one check of parseLink, and the exception's message must match exactly.
        for ((link, message) in listOf(
            "https://p.example:80" to "not a vless link",
            "vless://p.example:80" to "no user id",
            "vless://u@p.example" to "no port",
            "vless://u@p.example:80?security=xtls" to "unknown security xtls",
            "vless://u@p.example:80?type=quic" to "unknown transport quic",
            "vless://u@p.example:80?security=reality" to "no public key",
        )) {
            assertEquals(message, assertThrows(IllegalArgumentException::class.java) { ConfigBuilder.parseLink(link) }.message)
        }
    }

    @Test
    fun buildGivesTheTunInboundOutboundsAndGeoipRouting() {
        val proxy = ConfigBuilder.parseLink("vless://u@p.example:80")
        // With one rule-set file, the direct outbound follows the proxy, and one rule sends that
        // set to it.
        val routed = JSONObject(ConfigBuilder.build(listOf(proxy), mapOf("geoip-ru" to "/files/geoip-ru.srs")))
        val tun = routed.getJSONArray("inbounds").getJSONObject(0)
        assertEquals("tun", tun.getString("type"))
        assertEquals("172.19.0.1/30", tun.getJSONArray("address").getString(0))
        val outbounds = routed.getJSONArray("outbounds")
        assertEquals("proxy", outbounds.getJSONObject(0).getString("tag"))
        assertEquals("direct", outbounds.getJSONObject(1).getString("type"))
        val route = routed.getJSONObject("route")
        assertEquals("/files/geoip-ru.srs", route.getJSONArray("rule_set").getJSONObject(0).getString("path"))
        val rule = route.getJSONArray("rules").getJSONObject(0)
        assertEquals("geoip-ru", rule.getJSONArray("rule_set").getString(0))
        assertEquals("direct", rule.getString("outbound"))

        // Without files only the proxy outbound remains, and the route has no rules.
        val plain = JSONObject(ConfigBuilder.build(listOf(proxy), emptyMap()))
        assertEquals(1, plain.getJSONArray("outbounds").length())
        assertFalse(plain.getJSONObject("route").has("rules"))
    }
}
