/*
 * Stand-in for the vendor force-alert SDK's alert window at the top of the screen (outside code that
 * can't be had): one window at a time, set up on the main thread (ScreenTopSetupRunnable) with the
 * alert's data. Adding it puts a card with the reminder over the other apps and shows the alert
 * through its listener; a tap on the card opens the reminder, its close button ends the alert, and
 * either slides the card away. It also closes itself when the alert time runs out (message 20).
 */
package com.oplus.forcealertcomponent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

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
    /** What the card's taps tell: the alert's listener. */
    public AlertCallback alertCallback;
    public View contentView;
    public ScreenTopWindowReceiver receiver;
    public KeyEventCallback keyEventCallback;

    /** Shows the alert: the card over the other apps and the listener's alert. */
    public static void addToWindow(ScreenTopWindow window) {
        window.alertCallback = window.listener;
        if (window.contentView == null) {
            View card = LayoutInflater.from(window.context).inflate(R.layout.view_screen_top_window, null);
            card.setOnClickListener(new UnlockEnterClickListener(window));
            card.findViewById(R.id.top_window_close).setOnClickListener(new UnlockCloseClickListener(window));
            window.contentView = card;
        }
        ((TextView) window.contentView.findViewById(R.id.top_window_title)).setText(window.alertInfo.eventName);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        window.windowManager().addView(window.contentView, params);
        window.isAdded = true;
        if (window.listener != null) {
            window.listener.showAlert();
        }
    }

    private WindowManager windowManager() {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /** Slides the card up out of the screen, then takes the window away. */
    public void hideWindow() {
        if (!isAdded || isRemoving) {
            return;
        }
        contentView.animate().translationY(-contentView.getHeight() - 1f).setDuration(300L)
                .setListener(new WindowDismissAnimatorListener(this)).start();
    }

    /** Takes the card off the screen and closes the alert. */
    public void removeWindow() {
        if (isAdded && contentView.isAttachedToWindow()) {
            windowManager().removeView(contentView);
        }
        remove();
    }

    /** Closes the alert: the ringtone stops and the listener's alert too. */
    public void remove() {
        if (!isAdded || isRemoving) {
            return;
        }
        isRemoving = true;
        handler.removeMessages(20);
        AlertRingtonePlayer.stopRingtoneAndVibrate(false);
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
        }
        if (!isHandled && listener != null) {
            listener.stopAlert();
        }
        isAdded = false;
        isRemoving = false;
        isShowing = false;
        // The next alert gets a window of its own, with its own listener.
        if (sInstance == this) {
            sInstance = null;
        }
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
                window.removeWindow();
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
