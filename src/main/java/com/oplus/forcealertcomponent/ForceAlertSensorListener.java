/*
 * Watches sensor readings and, on movement, wakes the lock screen's water animation and restarts
 * its idle timer.
 */
package com.oplus.forcealertcomponent;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.oplus.vfx.watergradient.PlayState;

public final class ForceAlertSensorListener implements SensorEventListener {

    public final ForceAlertLockScreen lockScreen;

    public ForceAlertSensorListener(ForceAlertLockScreen forceAlertLockScreen) {
        this.lockScreen = forceAlertLockScreen;
    }

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent sensorEvent) {
        ForceAlertLockScreen context = this.lockScreen;
        float x = sensorEvent.values[0];
        float lastX = context.lastX;
        float deltaX = x - lastX;
        context.deltaY = sensorEvent.values[1] - context.lastY;
        context.deltaZ = sensorEvent.values[2] - context.lastZ;
        if (Math.abs(deltaX) > 0.5d || Math.abs(context.deltaY) > 0.5d || Math.abs(context.deltaZ) > 0.5d) {
            context.waterView.renderer.setPlayState(new PlayState(true));
            context.onDeviceMoved();
            context.waterView.setMaskOpacity(0);
            context.idleTimer.cancel();
            context.idleTimer.start();
        }
        context.lastX = sensorEvent.values[0];
        context.lastY = sensorEvent.values[1];
        context.lastZ = sensorEvent.values[2];
    }
}
