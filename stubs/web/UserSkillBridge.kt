package web

import android.app.Activity
import android.webkit.JavascriptInterface

/** Stand-in for the feedback SDK's skill page bridge (outside code): the page may close itself. */
class UserSkillBridge(private val activity: Activity) {
    @JavascriptInterface
    fun close() {
        activity.runOnUiThread { activity.finish() }
    }
}
