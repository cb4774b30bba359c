/*
 * Close button of the top window: stops the alert once, then hides the window and silences the
 * ringtone and vibration.
 */
package com.oplus.forcealertcomponent;

import android.content.Context;
import android.view.View;

import com.oplus.statistics.OplusTrack;

public final class UnlockCloseClickListener implements View.OnClickListener {

    public final ScreenTopWindow topWindow;

    public UnlockCloseClickListener(ScreenTopWindow screenTopWindow) {
        this.topWindow = screenTopWindow;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ScreenTopWindow screenTopWindow = this.topWindow;
        if (!screenTopWindow.isHandled) {
            if (screenTopWindow.alertCallback != null) {
                Context context = screenTopWindow.context;
                if (context != null) {
                    OplusTrack.onCommon(context.getApplicationContext(), "2001029", "event_unlockscreen_close", null);
                }
                screenTopWindow.alertCallback.stopAlert();
                screenTopWindow.isHandled = true;
            }
            screenTopWindow.hideWindow();
            AlertRingtonePlayer.stopRingtoneAndVibrate(false);
        }
    }
}
