// Stand-in for androidx.activity's ComponentActivity, which no registry here serves: an Activity that is a
// LifecycleOwner, keeps the Compose content that setContent gives it (the host shows it in a window), and hands
// activity results to the launchers registered with it. Only what this app calls.
package androidx.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

open class ComponentActivity : Activity(), LifecycleOwner {
    private val registry = LifecycleRegistry.createUnsafe(this)
    override val lifecycle: Lifecycle get() = registry

    // what setContent was given, wrapped with the activity's composition locals
    var content: (@Composable () -> Unit)? = null

    private var nextRequestCode = 1
    private val resultCallbacks = HashMap<Int, (ActivityResult) -> Unit>()

    fun registerForResult(callback: (ActivityResult) -> Unit): Int {
        val requestCode = nextRequestCode++
        resultCallbacks[requestCode] = callback
        return requestCode
    }

    fun unregisterForResult(requestCode: Int) {
        resultCallbacks.remove(requestCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onStart() {
        super.onStart()
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onResume() {
        super.onResume()
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onPause() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        super.onPause()
    }

    override fun onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    override fun onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultCallbacks[requestCode]?.invoke(ActivityResult(resultCode, data))
    }
}
