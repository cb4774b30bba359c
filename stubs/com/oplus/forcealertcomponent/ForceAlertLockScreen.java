/*
 * Stand-in for the vendor force-alert SDK's lock-screen alert page (outside code that can't be had):
 * on this system the forced reminder over the lock screen shows as the SDK's forced notification,
 * so starting it tells the listener to show that.
 */
package com.oplus.forcealertcomponent;

import android.content.Context;

public final class ForceAlertLockScreen {
    private ForceAlertLockScreen() {
    }

    public static void start(Context context, ForceAlertDataBean dataBean, AlertCallback listener) {
        if (listener != null) {
            listener.showAlert();
        }
    }
}
