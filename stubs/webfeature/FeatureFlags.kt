package webfeature

/**
 * Stand-in for the feedback SDK's WebView feature check (outside code). The platform WebView here
 * reports no optional features (androidx.webkit is not served), so none is enabled.
 */
object FeatureFlags {
    @JvmStatic
    fun isEnabled(feature: String): Boolean = false
}
