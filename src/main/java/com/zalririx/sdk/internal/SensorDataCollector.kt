/*
 * Registers itself with the system sensor service as an accelerometer listener, adds each
 * callback's x, y and z to a list under a lock on that list, and on stop unregisters and empties
 * the list.
 */
package com.zalririx.sdk.internal

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Collects the accelerometer's readings, stamped by the server clock, between [start] and [stop];
 * the motion data (`MotionDataProcessor`) is computed from them.
 */
internal class SensorDataCollector(private val serverClock: ServerClock, context: Context) : SensorEventListener {
    private val sensorManager = context.getSystemService(SensorManager::class.java)
    private val readings = mutableListOf<SensorData>()

    fun start() {
        // Returns without doing anything when the device has no sensor service or no
        // accelerometer, so no listener is registered.
        val accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME)
    }

    fun stop() {
        sensorManager?.unregisterListener(this)
        synchronized(readings) { readings.clear() }
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Each reading is stamped with the server clock's current time rather than the event's own
        // timestamp. values[0], [1] and [2] are the x, y and z axes.
        val reading = SensorData(serverClock.now().instant(), event.values[0], event.values[1], event.values[2])
        synchronized(readings) { readings += reading }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
