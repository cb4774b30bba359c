/*
 * Idle timer for the lock screen: after 20 seconds without a restart it treats the device as idle.
 */
package com.oplus.forcealertcomponent;

import android.os.CountDownTimer;

import com.oplus.vfx.watergradient.PlayState;

public final class ForceAlertCountDownTimer extends CountDownTimer {

    public final ForceAlertLockScreen lockScreen;

    public ForceAlertCountDownTimer(ForceAlertLockScreen forceAlertLockScreen) {
        super(20000L, 1000L);
        this.lockScreen = forceAlertLockScreen;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        ForceAlertLockScreen context = this.lockScreen;
        context.onDeviceIdle();
        context.waterView.setMaskOpacity(60);
        context.waterView.renderer.setPlayState(new PlayState(false));
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
    }
}
