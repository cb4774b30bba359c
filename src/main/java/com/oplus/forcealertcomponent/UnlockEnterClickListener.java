/*
 * Enter button of the top window: passes the click to the alert callback once, then hides the
 * window and silences the ringtone and vibration.
 */
package com.oplus.forcealertcomponent;

import android.content.Context;
import android.view.View;

import com.oplus.statistics.OplusTrack;

public final class UnlockEnterClickListener implements View.OnClickListener {

    public final ScreenTopWindow topWindow;

    public UnlockEnterClickListener(ScreenTopWindow screenTopWindow) {
        this.topWindow = screenTopWindow;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ScreenTopWindow screenTopWindow = this.topWindow;
        if (!screenTopWindow.isHandled) {
            if (screenTopWindow.alertCallback != null) {
                Context context = screenTopWindow.context;
                if (context != null) {
                    OplusTrack.onCommon(context.getApplicationContext(), "2001029", "event_unlockscreen_enter_reminder", null);
                }
                screenTopWindow.alertCallback.onClick();
                screenTopWindow.isHandled = true;
            }
            screenTopWindow.hideWindow();
            AlertRingtonePlayer.stopRingtoneAndVibrate(false);
        }
    }
}
