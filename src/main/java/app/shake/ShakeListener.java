package app.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

import logging.Logger;

/**
 * Detects shakes from accelerometer readings.
 */
public abstract class ShakeListener implements SensorEventListener {

    public long lastShakeTime;
    public int shakeCount;

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        // Acceleration in units of standard gravity
        float gX = values[0] / 9.80665F;
        float gY = values[1] / 9.80665F;
        float gZ = values[2] / 9.80665F;
        // Magnitude of the acceleration vector in g. A device lying still reads about 1, so the
        // 2.7 threshold needs a hard jolt.
        float gForce = (float) Math.sqrt(gZ * gZ + (gY * gY + gX * gX));
        // Written as a negation, so a NaN magnitude also counts as a shake reading.
        if (!(gForce <= 2.7F)) {
            long now = SystemClock.elapsedRealtime();
            long lastTime = lastShakeTime;
            // Readings too close to the previous shake are ignored
            if (lastTime + 300L <= now) {
                // The count restarts after a long pause
                if (lastTime + 1500L < now) {
                    shakeCount = 0;
                }
                lastShakeTime = now;
                // The count is incremented before logging, so the first shake after a pause logs
                // 1.
                Logger.log("ShakeDetector", "shakeCount=%s", ++shakeCount);
                onShake();
            }
        }
    }

    /**
     * Called for each detected shake.
     */
    protected abstract void onShake();
}
