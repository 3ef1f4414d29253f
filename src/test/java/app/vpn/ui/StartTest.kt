package app.vpn.ui

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.test.onAllNodesWithText
import backend.BackendStub
import host.AndroidHost
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun showsHomeScreen() = runComposeUiTest {
        val backend = BackendStub()
        System.setProperty("gf.api.url", backend.url)
        System.setProperty("gf.probe.url", backend.url + "/generate_204")
        val host = AndroidHost.launch(consentHeld = true)
        setContent { host.activity.content!!() }
        onNodeWithText("Disconnected").assertExists()
        onNodeWithText("Free trial").assertExists()
        onNodeWithContentDescription("Connect").performClick()
        val t0 = System.currentTimeMillis()
        waitUntil(timeoutMillis = 10_000) { host.pump(); onAllNodesWithText("Connected").fetchSemanticsNodes().isNotEmpty() }
        println("connected after " + (System.currentTimeMillis() - t0))
        mainClock.advanceTimeBy(5000)
        waitUntil(timeoutMillis = 10_000) { backend.events.isNotEmpty() }
        println(backend.events)
        onNodeWithText("Finland, Helsinki").assertExists()
        onNodeWithContentDescription("Disconnect").performClick()
        waitUntil(timeoutMillis = 10_000) { host.pump(); onAllNodesWithText("Disconnected").fetchSemanticsNodes().isNotEmpty() }
    }
}
