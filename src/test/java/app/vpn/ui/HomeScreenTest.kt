/*
 * Checks what the home screen shows after startApp with a fresh BackendStub. That covers the fixed
 * labels of the main screen, the help sheet with its support link and how it closes, the server
 * list, and the Terms and Privacy links. Opened links are read from the host's openedUrls, which
 * must list them in click order.
 */
package app.vpn.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.runComposeUiTest
import backend.BackendStub
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @Test
    fun startShowsTheHomeScreen() = runComposeUiTest {
        startApp(BackendStub())
        onNodeWithText("BLUEWAVE NET").assertExists()
        onNodeWithText("Fastest server").assertExists()
        onNodeWithText("Download").assertExists()
        onNodeWithText("Upload").assertExists()
        onNodeWithContentDescription("Connect").assertIsEnabled()
        onNodeWithText("Disconnected").assertExists()
        onNodeWithText("Tap the button to connect").assertExists()
        onNodeWithText("Free trial").assertExists()
        onNodeWithText("Terms").assertExists()
        onNodeWithText("Privacy").assertExists()
    }

    @Test
    fun helpSheetAndServerList() = runComposeUiTest {
        val host = startApp(BackendStub())
        onNodeWithContentDescription("Help").performClick()
        // The heading is matched without regard to case, so its capitalisation may differ.
        onNodeWithText("How it works", ignoreCase = true).assertExists()
        for (text in listOf("Tap the power button.", "Allow the VPN connection when Android asks.",
            "Wait until the status reads Connected.", "What does the VPN do?", "Why do some sites open without the VPN?",
            "We usually reply within a day.")) {
            onNodeWithText(text).assertExists()
        }
        onNodeWithText("Contact support").performClick()
        host.pump()
        // Contact support opens exactly one link.
        assertEquals(listOf("https://support.example/"), host.openedUrls)
        // a tap on the scrim above the sheet closes it
        onAllNodes(isRoot())[1].performTouchInput { click(Offset(centerX, 2f)) }
        // The sheet leaves asynchronously, so the test waits until its steps are gone from the
        // tree.
        waitUntil { onAllNodesWithText("Tap the power button.").fetchSemanticsNodes().isEmpty() }

        // The Fastest server row opens the server list.
        onNodeWithText("Fastest server").performClick()
        onNodeWithText("Servers").assertExists()
        onNodeWithText("Fastest").assertExists()
        onNodeWithText("Finland").assertExists()
        // Coming soon is matched without regard to case, like the help heading.
        onNodeWithText("Coming soon", ignoreCase = true).assertExists()
        onNodeWithText("Germany, Hamburg").assertExists()
        onNodeWithText("Singapore").assertExists()
        onNodeWithText("Canada, Toronto").assertExists()
    }

    @Test
    fun termsAndPrivacyOpenTheirLinks() = runComposeUiTest {
        val host = startApp(BackendStub())
        onNodeWithText("Terms").performClick()
        onNodeWithText("Privacy").performClick()
        host.pump()
        // Both clicks happen before a single pump, and the links come out in click order.
        assertEquals(listOf("https://vpn.example/terms", "https://vpn.example/privacy"), host.openedUrls)
    }
}
