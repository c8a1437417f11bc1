package app.device;

import android.location.Location;
import android.os.SystemClock;

import androidx.annotation.NonNull;

/** Location helpers for the requests that report a fix to the server. */
public final class LocationUtils {

    private LocationUtils() {
    }

    /** How long ago the fix was taken, on the elapsed-realtime clock that the fix carries. */
    public static long getAgeMillis(@NonNull Location location) {
        return (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1_000_000L;
    }
}
