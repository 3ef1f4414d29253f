// The window of a run: MainActivity's content in a Compose window, with AndroidHost answering for the system.
// The app's preferences and the user's VPN consent are kept in target/device between runs, as a device keeps
// them (mvn clean is a fresh install).
package host

import android.net.VpnService
import androidx.compose.ui.awt.ComposeWindow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.swing.Swing
import kotlinx.coroutines.test.setMain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import javax.swing.SwingUtilities
import javax.swing.WindowConstants

@RunWith(RobolectricTestRunner::class)
class HostRun {
    @Test
    fun run() {
        // Robolectric sets java.awt.headless; a window needs it off, and the AWT event thread as Main.
        System.setProperty("java.awt.headless", "false")
        Dispatchers.setMain(Dispatchers.Swing)
        val device = File("target/device").apply { mkdirs() }
        val prefs = File(RuntimeEnvironment.getApplication().dataDir, "shared_prefs").apply { mkdirs() }
        device.listFiles { file -> file.name.endsWith(".xml") }!!.forEach { it.copyTo(File(prefs, it.name), overwrite = true) }
        val consent = File(device, "vpn_consent")
        val host = AndroidHost.launch(consentHeld = consent.exists())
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
            prefs.listFiles()!!.forEach { it.copyTo(File(device, it.name), overwrite = true) }
            if (VpnService.prepare(host.activity) == null) {
                consent.createNewFile()
            }
            Thread.sleep(200)
        }
    }
}
