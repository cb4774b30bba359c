/*
 * Stand-in for the vendor force-alert SDK (outside code that can't be had): what the user did with a
 * forced reminder (dismissed, snoozed, closed, opened).
 */
package com.oplus.forcealertcomponent;

public interface ForceAlertListener extends AlertCallback {
    void onDismiss();

    void onSnooze();

    void onClose();

    @Override
    default void showAlert() {
    }

    @Override
    default void stopAlert() {
    }

    @Override
    default void onAlertDestroy() {
    }
}
