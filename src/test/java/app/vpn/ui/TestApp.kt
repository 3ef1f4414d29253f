/*
 * Helpers that the UI tests share. They point the API and probe settings at a BackendStub and
 * reset the shared VpnState. They also launch MainActivity through AndroidHost, show its content
 * in the compose test, and poll for text while pumping the host.
 */
package app.vpn.ui

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import backend.BackendStub
import com.goldenfishvpn.app.vpn.VpnState
import com.goldenfishvpn.app.vpn.VpnStatus
import host.AndroidHost
import org.robolectric.RuntimeEnvironment

// The app as a run starts it: the backend stand-in, the settings pointed at it, MainActivity's content.
fun useBackend(backend: BackendStub) {
    System.setProperty("gf.api.url", backend.url)
    System.setProperty("gf.probe.url", backend.url + "/generate_204")
    // VpnState is read statically and so is shared by every test in the JVM; it is reset so each
    // run starts Stopped with no error.
    VpnState.status.value = VpnStatus.Stopped
    VpnState.error.value = null
}

fun accountPrefs(): SharedPreferences = RuntimeEnvironment.getApplication().getSharedPreferences("gf_vpn", Context.MODE_PRIVATE)

@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.startApp(backend: BackendStub, consentHeld: Boolean = true): AndroidHost {
    useBackend(backend)
    val host = AndroidHost.launch(consentHeld)
    // Shows whatever MainActivity passed to setContent; the stub ComponentActivity keeps that
    // content on the activity.
    setContent { host.activity.content!!() }
    return host
}

@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.waitForText(host: AndroidHost, text: String) {
    // Each poll pumps the host first, so looper work, started services and activity intents are
    // handled before the tree is searched; the wait fails after 10 s.
    waitUntil(timeoutMillis = 10_000) {
        host.pump()
        onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }
}
