/*
 * Stand-in for the vendor force-alert SDK (outside code that can't be had): what an alert tells its
 * owner (shown, stopped, tapped, gone).
 */
package com.oplus.forcealertcomponent;

public interface AlertCallback {
    void showAlert();

    void stopAlert();

    void onClick();

    void onAlertDestroy();
}
