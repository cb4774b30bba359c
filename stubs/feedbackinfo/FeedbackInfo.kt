package feedbackinfo

import android.os.Build

/** Stand-in for the feedback SDK's device info (outside code): the system version and build. */
object FeedbackInfo {
    @JvmStatic
    fun version(): String = "V" + Build.VERSION.RELEASE

    @JvmStatic
    val buildVersion: Lazy<String> = lazy { Build.DISPLAY ?: "" }
}
