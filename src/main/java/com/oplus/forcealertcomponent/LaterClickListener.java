/*
 * Click listener that logs the tap and asks the lock screen to remind later.
 */
package com.oplus.forcealertcomponent;

import android.util.Log;
import android.view.View;

import com.oplus.note.logger.LoggerTags;

public final class LaterClickListener implements View.OnClickListener {

    public final ForceAlertLockScreen lockScreen;

    public LaterClickListener(ForceAlertLockScreen forceAlertLockScreen) {
        this.lockScreen = forceAlertLockScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LoggerTags.defaultLogger.log(Log.DEBUG, "ForceAlertLockScreen", "force later");
        this.lockScreen.remindLater();
    }
}
