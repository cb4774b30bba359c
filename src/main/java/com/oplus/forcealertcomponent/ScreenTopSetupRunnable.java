/*
 * Shows the top-of-screen alert window once. It marks the window showing, adds it, slides its
 * content in, starts ringtone and vibration, schedules message 20 on the window's handler after 58
 * seconds, and registers a broadcast receiver and a key event callback.
 */
package com.oplus.forcealertcomponent;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.oplus.note.logger.LoggerTags;
import com.oplus.note.osdk.proxy.KeyEventProxy;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public final class ScreenTopSetupRunnable implements Runnable {

    public final ScreenTopWindow topWindow;

    public ScreenTopSetupRunnable(ScreenTopWindow screenTopWindow) {
        this.topWindow = screenTopWindow;
    }

    @Override // java.lang.Runnable
    @RequiresApi(api = 30)
    public final void run() {
        // Static guard: while a window is showing, further runs return at once, so a second alert
        // adds no window and does not restart the ringtone.
        if (ScreenTopWindow.isShowing) {
            return;
        }
        ScreenTopWindow.isShowing = true;
        ScreenTopWindow window = this.topWindow;
        // Cleared so the close and enter listeners act once for this showing.
        window.isHandled = false;
        ScreenTopWindow.addToWindow(window);
        ScreenTopWindow screenTopWindow = this.topWindow;
        // Slides the content in from 700 px above its place over 600 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(screenTopWindow.contentView, "translationY", -700.0f, 0.0f);
        animator.setDuration(600L);
        animator.start();
        Uri alertRingtone = screenTopWindow.alertInfo.ringtoneUri;
        Context mContext = screenTopWindow.context;
        AlertRingtonePlayer.startRingtoneAndVibrate(mContext, alertRingtone);
        this.topWindow.handler.sendEmptyMessageDelayed(20, 58000L);
        ScreenTopWindow screenTopWindow2 = this.topWindow;
        LoggerTags.defaultLogger.log(Log.DEBUG, "ScreenTopWindow", "force alert registerReceiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        // The receiver is created once per window and reused on later showings. It is registered
        // on the application context for volume changes, screen off and configuration changes.
        if (screenTopWindow2.receiver == null) {
            screenTopWindow2.receiver = screenTopWindow2.new ScreenTopWindowReceiver();
        }
        screenTopWindow2.context.getApplicationContext().registerReceiver(screenTopWindow2.receiver, intentFilter);
        ScreenTopWindow registerKeyEvent = this.topWindow;
        Context context = registerKeyEvent.context;
        // Key event registration comes last; any Throwable is only logged and leaves the window,
        // sound and receiver in place.
        try {
            if (registerKeyEvent.keyEventCallback == null) {
                ScreenTopWindow.KeyEventCallback callback = new ScreenTopWindow.KeyEventCallback();
                new WeakReference<>(registerKeyEvent);
                registerKeyEvent.keyEventCallback = callback;
            }
            LinkedHashMap linkedHashMap = KeyEventProxy.callbacks;
            boolean result = KeyEventProxy.registerKeyEvent(registerKeyEvent.context, registerKeyEvent.keyEventCallback);
            LoggerTags.defaultLogger.log(Log.DEBUG, "ScreenTopWindow", "registerKeyEvent result = " + result);
        } catch (Throwable e) {
            LoggerTags.defaultLogger.errorWithThrowable("ScreenTopWindow", "registerKeyEvent error , ", e);
        }
    }
}
