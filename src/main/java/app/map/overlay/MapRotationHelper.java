package app.map.overlay;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.HandlerThread;
import android.view.Display;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.cytadex.commons.utils.ApplicationBugException;
import logging.Logger;

import java.util.concurrent.TimeUnit;

/**
 * A utility class used to normalize the map azimuth reported by the {@link SensorEventListener} according to the display rotation.
 */
public final class MapRotationHelper implements SensorEventListener {

    /**
     * Events are compared by SensorEvent.timestamp, which is in nanoseconds, so the throttle below
     * works in nanoseconds too.
     */
    private static final String TAG = "MapRotationHelper";
    /**
     * Minimal interval between two processed sensor events, in nanoseconds.
     */
    public static final long MIN_SENSOR_INTERVAL_NANOS = TimeUnit.MILLISECONDS.toNanos(125);
    /**
     * An instance of the {@link SensorManager}, used for loading the required {@link Sensor}.
     */
    @NonNull
    public final SensorManager sensorManager;
    /**
     * The {@link Sensor} for monitoring rotation. This is the {@link Sensor#TYPE_ROTATION_VECTOR} vector {@link Sensor},
     * if it is available on the current device.
     */
    public final Sensor rotationSensor;
    /**
     * A buffer for storing rotation matrix sensor values. These values would then be used for obtaining the current orientation.
     */
    @NonNull
    public final float[] rotationMatrix = new float[9];
    /**
     * A buffer for storing processed sensor values according to the device's screen rotation.
     */
    @NonNull
    public final float[] remappedMatrix = new float[9];
    /**
     * A buffer for storing the current orientation values. These would be used for obtaining the azimuth (clock-wise direction rotation).
     */
    @NonNull
    public final float[] orientation = new float[3];
    /**
     * Stores the calculated azimuth.
     */
    @NonNull
    public final MutableLiveData<Float> azimuthLiveData = new MutableLiveData<>(0f);
    /**
     * The dedicated thread that receives all sensors events.
     */
    public HandlerThread sensorThread = null;
    /**
     * Stores the last check for the sensor event, just to limit the number of events per second.
     */
    public long lastEventTimestamp = 0;
    /**
     * Stores the last product of this helper, just to limit the number of products.
     */
    public float lastAzimuth = 0f;
    /**
     * The associated {@link Display} instance in use, used for mapping sensor readings to the display's current vertical and horizontal.
     */
    public Display display;

    /**
     * rotationSensor is null when the device has no rotation-vector sensor, because
     * getDefaultSensor returns null for a missing type.
     */
    public MapRotationHelper(@NonNull Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    @Override
    public final void onSensorChanged(@NonNull SensorEvent event) {
        // Only rotation-vector events are handled; events from any other sensor are logged and
        // dropped.
        if (event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) {
            Logger.warn(TAG, "Received sensor event for an unknown sensor: " + event.sensor);
            return;
        }

        // The first event is measured against 0, so it passes as long as its timestamp is above
        // 125 ms.
        long diffInNanos = event.timestamp - lastEventTimestamp;
        // An event at most 125,000,000 ns after the last processed one is dropped.
        // lastEventTimestamp only moves on accepted events, so dropped events do not push the
        // window forward.
        if (diffInNanos <= MIN_SENSOR_INTERVAL_NANOS) {
            return; // time window is too small
        } else {
            lastEventTimestamp = event.timestamp;
        }

        // Convert the rotation-vector to a 3x3 matrix.
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);

        // Remap the matrix for the current display rotation.
        final int axisX;
        final int axisY;
        // With no display set, the readings are mapped as for ROTATION_0.
        final int rotation = display != null ? display.getRotation() : Surface.ROTATION_0;
        // The axis pair turns the device frame into the screen frame for each of the four
        // rotations, so the azimuth follows what the user sees.
        switch (rotation) {
            case Surface.ROTATION_90:
                axisX = SensorManager.AXIS_Y;
                axisY = SensorManager.AXIS_MINUS_X;
                break;
            case Surface.ROTATION_180:
                axisX = SensorManager.AXIS_MINUS_X;
                axisY = SensorManager.AXIS_MINUS_Y;
                break;
            case Surface.ROTATION_270:
                axisX = SensorManager.AXIS_MINUS_Y;
                axisY = SensorManager.AXIS_X;
                break;
            case Surface.ROTATION_0:
                axisX = SensorManager.AXIS_X;
                axisY = SensorManager.AXIS_Y;
                break;
            default:
                throw new IllegalStateException("Unexpected screen rotation: " + rotation);
        }
        // A false result is treated as a programming error rather than skipped.
        if (!SensorManager.remapCoordinateSystem(rotationMatrix, axisX, axisY, remappedMatrix)) {
            throw new ApplicationBugException("Unable to remap coordinate system");
        }

        // Remap once more, mapping X to Y and Y to minus X.
        SensorManager.remapCoordinateSystem(remappedMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, rotationMatrix);

        // orientation[0] is the azimuth in radians, in the range -π to π.
        SensorManager.getOrientation(rotationMatrix, orientation);

        // Shift the azimuth by a quarter turn and wrap it to a single turn.
        double azimuth = orientation[0] - Math.PI / 2;
        // Java % keeps the sign of the dividend, so negative values stay negative. For example, an
        // azimuth of 0 rad becomes -π/2, which is reported as -90.
        azimuth %= 2 * Math.PI;
        // Rounding to whole degrees means jitter of under half a degree gives the same value and
        // triggers no update.
        final float azimuthInDegrees = Math.round((float) Math.toDegrees((float) azimuth));

        // The value is published only when the rounded degree changes, which limits LiveData
        // updates.
        if (lastAzimuth != azimuthInDegrees) {
            Logger.debug(TAG, "onSensorChanged: azimuth=%s, diffInNanos=%s", azimuthInDegrees, diffInNanos);
            lastAzimuth = azimuthInDegrees;
            azimuthLiveData.setValue(azimuthInDegrees);
        }
    }

    /**
     * Accuracy changes have no effect on the computed azimuth.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // IGNORE
    }
}
