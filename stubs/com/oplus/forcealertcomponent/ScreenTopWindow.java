/*
 * Stand-in for the vendor force-alert SDK's alert window at the top of the screen (outside code that
 * can't be had): one window at a time, set up on the main thread (ScreenTopSetupRunnable) with the
 * alert's data; adding it to the screen shows the alert through its listener, and it closes itself
 * when the alert time runs out (message 20).
 */
package com.oplus.forcealertcomponent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

public class ScreenTopWindow {
    public static volatile boolean isShowing;
    public static ScreenTopWindow sInstance;

    public boolean isAdded;
    public boolean isRemoving;
    public boolean isHandled;
    public Handler handler;
    public Context context;
    public ForceAlertDataBean alertInfo;
    public AlertCallback listener;
    public View contentView;
    public ScreenTopWindowReceiver receiver;
    public KeyEventCallback keyEventCallback;

    /** Shows the alert: the window's content and the listener's alert. */
    public static void addToWindow(ScreenTopWindow window) {
        if (window.contentView == null) {
            window.contentView = new FrameLayout(window.context);
        }
        window.isAdded = true;
        if (window.listener != null) {
            window.listener.showAlert();
        }
    }

    /** Closes the alert: the ringtone stops and the listener's alert too. */
    public void remove() {
        if (!isAdded || isRemoving) {
            return;
        }
        isRemoving = true;
        AlertRingtonePlayer.stopRingtoneAndVibrate(false);
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
        }
        if (listener != null) {
            listener.stopAlert();
        }
        isAdded = false;
        isRemoving = false;
        isShowing = false;
    }

    /** Message 20: the alert time ran out. */
    public static class TopWindowHandler extends Handler {
        private final ScreenTopWindow window;

        public TopWindowHandler(ScreenTopWindow window, Looper looper) {
            super(looper);
            this.window = window;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 20) {
                window.remove();
            }
        }
    }

    /** The screen goes off or the volume keys are pressed: the ringtone stops. */
    public class ScreenTopWindowReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AlertRingtonePlayer.stopRingtoneAndVibrate(true);
        }
    }

    /** Key presses while the alert shows. */
    public static class KeyEventCallback {
    }
}
