package com.nearme.note.view.helper;

import android.content.Context;

import com.oplus.note.osdk.proxy.OplusFeatureConfigManagerProxy;

/**
 * Screen measures and device kinds that the screens lay themselves out by.
 */
public class UiHelper extends BaseUiHelper {
    private static float sDensity = 1f;

    /** Keeps the screen density of {@code context} for {@link #getDensity()}. */
    public static void initStatics(Context context) {
        if (context != null) {
            sDensity = context.getResources().getDisplayMetrics().density;
        }
    }

    public static float getDensity() {
        return sDensity;
    }

    public static int dp2px(float dp, float density) {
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
        return OplusFeatureConfigManagerProxy.INSTANCE.isSellMode();
    }
}
