// The window of a run: MainActivity's content in a Compose window, with AndroidHost answering for the system.
package host

import androidx.compose.ui.awt.ComposeWindow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.swing.Swing
import kotlinx.coroutines.test.setMain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.swing.SwingUtilities
import javax.swing.WindowConstants

@RunWith(RobolectricTestRunner::class)
class HostRun {
    @Test
    fun run() {
        // Robolectric sets java.awt.headless; a window needs it off, and the AWT event thread as Main.
        System.setProperty("java.awt.headless", "false")
        Dispatchers.setMain(Dispatchers.Swing)
        val host = AndroidHost.launch(consentHeld = false)
        lateinit var window: ComposeWindow
        SwingUtilities.invokeAndWait {
            window = ComposeWindow()
            window.title = "GoldenFish VPN"
            window.defaultCloseOperation = WindowConstants.DISPOSE_ON_CLOSE
            window.setContent { host.activity.content!!() }
            window.setSize(420, 860)
            window.isVisible = true
        }
        while (window.isDisplayable) {
            host.pump()
            Thread.sleep(100)
        }
    }
}
