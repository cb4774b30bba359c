/*
 * Stand-in for the vendor force-alert SDK's full-screen alert over the lock screen (outside code that
 * can't be had): it shows the clock, the reminder, "Later" and "Dismiss" over the water-gradient
 * background while the SDK's forced notification rings. The background dims and pauses after 20
 * seconds without motion and wakes when the phone moves (ForceAlertCountDownTimer,
 * ForceAlertSensorListener). "Later" asks the owner to ring again later; "Dismiss" ends the alert.
 */
package com.oplus.forcealertcomponent;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.oplus.vfx.watergradient.WaterGradientView;

public class ForceAlertLockScreen extends Activity {
    public static ForceAlertDataBean alertInfo;
    public static AlertCallback alertCallback;

    public WaterGradientView waterView;
    public CountDownTimer idleTimer;
    public float lastX;
    public float lastY;
    public float lastZ;
    public float deltaY;
    public float deltaZ;
    public boolean isAnimating;
    private View content;
    private SensorManager sensorManager;
    private ForceAlertSensorListener sensorListener;

    /** Shows the alert of {@code dataBean} over the lock screen; {@code listener} hears what the user does. */
    public static void start(Context context, ForceAlertDataBean dataBean, AlertCallback listener) {
        alertInfo = dataBean;
        alertCallback = listener;
        if (listener != null) {
            listener.showAlert();
        }
        AlertRingtonePlayer.startRingtoneAndVibrate(context, dataBean.ringtoneUri);
        context.startActivity(new Intent(context, ForceAlertLockScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowWhenLocked(true);
        setTurnScreenOn(true);
        setContentView(R.layout.activity_alert_lock_screen_new);
        content = findViewById(R.id.lock_screen_content);
        content.setOnClickListener(new NoOpClickListener());
        waterView = findViewById(R.id.lock_screen_water);
        ((AlarmTimeView) findViewById(R.id.lock_screen_time)).updateTime(false);
        if (alertInfo != null) {
            ((TextView) findViewById(R.id.lock_screen_title)).setText(alertInfo.eventName);
        }
        findViewById(R.id.lock_screen_later).setOnClickListener(new LaterClickListener(this));
        findViewById(R.id.lock_screen_close).setOnClickListener(v -> dismissAlert());
        idleTimer = new ForceAlertCountDownTimer(this);
        idleTimer.start();
        sensorManager = getSystemService(SensorManager.class);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorListener = new ForceAlertSensorListener(this);
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /** Later: the owner sets the reminder again, and the alert ends. */
    public void remindLater() {
        AlertCallback owner = alertCallback instanceof AlertNotificationHelper
                ? ((AlertNotificationHelper) alertCallback).callback : alertCallback;
        if (owner instanceof ForceAlertListener) {
            ((ForceAlertListener) owner).onSnooze();
        }
        dismissAlert();
    }

    /** Ends the alert: the notification goes, and the screen fades out. */
    private void dismissAlert() {
        if (isAnimating) {
            return;
        }
        if (alertCallback != null) {
            alertCallback.stopAlert();
        }
        ValueAnimator fade = ValueAnimator.ofFloat(0f, 100f).setDuration(300L);
        fade.addUpdateListener(new ForceAlertAnimatorUpdateListener(this));
        fade.addListener(new ForceAlertAnimatorListener(this, 100f, true));
        fade.start();
    }

    /** The fade's progress, 0 to 100. */
    public void applyAnimatedValue(int value) {
        content.setAlpha(1f - value / 100f);
    }

    /** The phone lay still for 20 seconds (the timer dims the background itself). */
    public void onDeviceIdle() {
    }

    /** The phone moved (the sensor listener wakes the background itself). */
    public void onDeviceMoved() {
    }

    public void finishAlert() {
        AlertRingtonePlayer.stopRingtoneAndVibrate(false);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        idleTimer.cancel();
        if (sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        if (alertCallback != null) {
            alertCallback.onAlertDestroy();
        }
    }
}
