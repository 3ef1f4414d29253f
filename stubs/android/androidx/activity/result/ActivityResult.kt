// Stand-in for androidx.activity.result (not served here): the launcher type and the result it gives.
package androidx.activity.result

import android.content.Intent

abstract class ActivityResultLauncher<I> {
    abstract fun launch(input: I)
}

class ActivityResult(val resultCode: Int, val data: Intent?)
