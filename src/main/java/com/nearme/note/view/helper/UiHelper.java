package com.nearme.note.view.helper;

import android.content.Context;

import com.oplus.note.osdk.proxy.OplusFeatureConfigManagerProxy;

/**
 * Screen measures and device kinds that the screens lay themselves out by.
 */
public class UiHelper extends BaseUiHelper {
    /**
     * Stays 1 until initStatics runs, so dp2px returns dp unchanged before then.
     */
    private static float sDensity = 1f;

    /** Keeps the screen density of {@code context} for {@link #getDensity()}. */
    public static void initStatics(Context context) {
        if (context != null) {
            // A null context keeps the earlier density.
            sDensity = context.getResources().getDisplayMetrics().density;
        }
    }

    public static float getDensity() {
        return sDensity;
    }

    public static int dp2px(float dp, float density) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, giving 28 px.
        return Math.round(dp * density);
    }

    public static int dp2px(float dp) {
        return dp2px(dp, sDensity);
    }

    public static boolean isDevicePad() {
        return OplusFeatureConfigManagerProxy.INSTANCE.isDevicePad();
    }

    /** Demo units in shops run a sell-mode build that accepts the user notices by itself. */
    public static boolean isSellModeVersion(Context context) {
        // The context is not read; the answer comes from the feature config alone.
        return OplusFeatureConfigManagerProxy.INSTANCE.isSellMode();
    }

    /** Opens the page that lets the app draw over other apps (in a new task when in multi-window). */
    public static void turnToManageAppOverlayPage(android.app.Activity activity, boolean inMultiWindow) {
        if (activity == null) {
            return;
        }
        // The "package:" URI opens the page for this app rather than the list of all apps.
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                android.net.Uri.parse("package:" + activity.getPackageName()));
        if (inMultiWindow) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            com.oplus.note.logger.AppLogger.BASIC.w("UiHelper", "no overlay settings page: " + e.getMessage());
        }
    }

    /** Whether the vendor system's children mode is on, where settings pages can't open; this system has none. */
    public static boolean isChildrenMode() {
        return false;
    }

    /** Whether the vendor system's focus mode is on, where settings pages can't open; this system has none. */
    public static boolean isFocusMode() {
        return false;
    }
}
