/*
 * Reacts to screen changes by showing the lock screen again or ending the alert.
 */
package com.oplus.forcealertcomponent;

import com.nearme.note.util.FoldPhoneUtils;

public final class ForceAlertScreenListener implements FoldPhoneUtils.ScreenListener {

    public final ForceAlertLockScreen lockScreen;

    public ForceAlertScreenListener(ForceAlertLockScreen forceAlertLockScreen) {
        this.lockScreen = forceAlertLockScreen;
    }

    @Override // com.nearme.note.util.FoldPhoneUtils.ScreenListener
    public final void onScreenChange(boolean screenState) {
        ForceAlertLockScreen context = this.lockScreen;
        if (!screenState) {
            ForceAlertLockScreen.showLockScreen(context, ForceAlertLockScreen.alertInfo, ForceAlertLockScreen.alertCallback);
        } else {
            context.finishAlert();
        }
    }
}
