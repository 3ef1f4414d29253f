// The host's part of a run, standing in for what Android itself does around the app under Robolectric: it
// launches MainActivity, starts the services that the app starts (each once, later intents to the running one),
// answers the VPN consent dialog, and prints each URL the app opens (there is no browser).
package host

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Looper
import com.goldenfishvpn.app.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowVpnService

class AndroidHost(val activity: MainActivity) {
    val openedUrls = mutableListOf<String>()
    val services = HashMap<String, ServiceController<out Service>>()

    // what the user answers in the consent dialog
    var consentAnswer = Activity.RESULT_OK

    // one pass over what the app asked of the system since the last
    fun pump() {
        shadowOf(Looper.getMainLooper()).idle()
        val application = shadowOf(activity.application)
        while (true) {
            startService(application.nextStartedService ?: break)
        }
        // Robolectric hands the started activities back newest first
        val shadowActivity = shadowOf(activity)
        val started = generateSequence { shadowActivity.nextStartedActivity }.toList().asReversed()
        for (intent in started) {
            if (intent.component?.packageName == CONSENT.component!!.packageName) {
                if (consentAnswer == Activity.RESULT_OK) {
                    ShadowVpnService.setPrepareResult(null)
                }
                shadowActivity.receiveResult(intent, consentAnswer, null)
            } else if (intent.action == Intent.ACTION_VIEW) {
                println("open " + intent.dataString)
                openedUrls.add(intent.dataString!!)
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Suppress("UNCHECKED_CAST")
    private fun startService(intent: Intent) {
        val name = intent.component!!.className
        val controller = services.getOrPut(name) {
            Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create()
        }
        controller.withIntent(intent).startCommand(0, 1)
        if (shadowOf(controller.get()).isStoppedBySelf) {
            controller.destroy()
            services.remove(name)
        }
    }

    companion object {
        // what VpnService.prepare gives while the user has not yet allowed the VPN
        val CONSENT: Intent = Intent().setClassName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog")

        fun launch(consentHeld: Boolean): AndroidHost {
            ShadowVpnService.setPrepareResult(if (consentHeld) null else CONSENT)
            return AndroidHost(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        }
    }
}
