package androidx.webkit;

import android.webkit.WebSettings;

/**
 * Stand-in for androidx.webkit's WebSettingsCompat (not on Maven Central): called members only,
 * handed on to the platform's WebSettings.
 */
public final class WebSettingsCompat {
    public static final int FORCE_DARK_OFF = WebSettings.FORCE_DARK_OFF;
    public static final int FORCE_DARK_AUTO = WebSettings.FORCE_DARK_AUTO;
    public static final int FORCE_DARK_ON = WebSettings.FORCE_DARK_ON;

    private WebSettingsCompat() {
    }

    @SuppressWarnings("deprecation")
    public static void setForceDark(WebSettings settings, int forceDarkMode) {
        settings.setForceDark(forceDarkMode);
    }

    /** The platform WebView has no dark strategy setting; the force-dark mode alone applies. */
    public static void setForceDarkStrategy(WebSettings settings, int strategy) {
    }
}
