// Stand-in for androidx.activity.compose (not served here): setContent keeps the content on the activity with
// LocalContext and LocalLifecycleOwner provided; the launcher starts an activity for a result through the
// activity's startActivityForResult and gets it back through onActivityResult.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    val activity = this
    this.content = {
        CompositionLocalProvider(LocalContext provides activity, LocalLifecycleOwner provides activity, content = content)
    }
}

class ManagedActivityResultLauncher<I, O>(
    private val activity: ComponentActivity,
    private val contract: State<ActivityResultContract<I, O>>,
) : ActivityResultLauncher<I>() {
    var requestCode = 0

    override fun launch(input: I) {
        activity.startActivityForResult(contract.value.createIntent(activity, input), requestCode)
    }
}

@Composable
fun <I, O> rememberLauncherForActivityResult(
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit,
): ManagedActivityResultLauncher<I, O> {
    val activity = LocalContext.current as ComponentActivity
    // a contract made anew on each composition keeps the same launcher and registration
    val currentContract = rememberUpdatedState(contract)
    val currentOnResult = rememberUpdatedState(onResult)
    val launcher = remember(activity) { ManagedActivityResultLauncher(activity, currentContract) }
    DisposableEffect(launcher) {
        launcher.requestCode = activity.registerForResult { currentOnResult.value(currentContract.value.parseResult(it.resultCode, it.data)) }
        onDispose { activity.unregisterForResult(launcher.requestCode) }
    }
    return launcher
}
