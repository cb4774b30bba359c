/*
 * Keeps per-sensor-type subscription and active-sensor maps and unregisters every subscribed
 * sensor from the system SensorManager on request, while its SensorEventListener callbacks post
 * their work to the main thread.
 */
package com.oplus.vfxsdk.naive.coe.engine.Sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper

class SensorHelper(context: Context) : SensorEventListener {
    /**
     * Resolved only on first access, so constructing the helper never touches the system service.
     */
    private val sensorManager by lazy { context.getSystemService(Context.SENSOR_SERVICE) as SensorManager }

    private val handler = Handler(Looper.getMainLooper())

    private val sensorSubscriptions: MutableMap<Int, Set<CoeLifecycle<*>>> = mutableMapOf()

    private val activeSensors: MutableMap<Int, Sensor> = mutableMapOf()

    private val maxSensorCount = 3

    fun unregisterAllSensors() {
        // Iterates a copied key list because entries are removed inside the loop; removing from
        // the live key set while iterating it would throw ConcurrentModificationException.
        sensorSubscriptions.keys.toList().forEach { sensorType ->
            sensorSubscriptions.remove(sensorType)?.let {
                val sensor = activeSensors[sensorType]
                // A type with subscribers but no active sensor is only dropped from the
                // subscription map.
                if (sensor != null) {
                    sensorManager.unregisterListener(this, sensor)
                    activeSensors.remove(sensorType)
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        handler.post {

        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        handler.post {

        }
    }
}
