package web

import android.app.Activity
import android.webkit.JavascriptInterface

/** Stand-in for the feedback SDK's questionnaire page bridge (outside code): the page may close itself. */
class NativeApiBridge(private val activity: Activity, private val serviceId: Int?) {
    @JavascriptInterface
    fun close() {
        activity.runOnUiThread { activity.finish() }
    }
}
