package util

/** Stand-in for the feedback SDK's theme helper (outside code, package not named by the code). */
object ThemeUtils {
    /** True where the system asks apps to keep light status-bar icons off; the platform here never does. */
    @JvmStatic
    fun shouldClearLightStatusBar(): Boolean = false
}
