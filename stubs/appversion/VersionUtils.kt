package appversion

import android.content.Context

/** Stand-in for the feedback SDK's version helper (outside code): the app's version name. */
object VersionUtils {
    @JvmStatic
    fun getAppVersion(context: Context): String =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: ""
}
