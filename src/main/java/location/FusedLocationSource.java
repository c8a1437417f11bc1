package location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.annotation.NonNull;

import util.ObjectEquality;

import java.util.concurrent.TimeUnit;

/** A location source that chooses the better of competing location fixes. */
public final class FusedLocationSource extends LocationManagerSource {
    /** Max delta time in milliseconds. */
    public static final long MAX_TIME_DELTA_MS = TimeUnit.MINUTES.toMillis(2);
    /** Time frame in which a GPS fix is kept over a newer non-GPS fix. */
    public static final long GPS_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(30);

    public FusedLocationSource(Context context, Looper looper) {
        super(context, looper);
    }

    /**
     * Returns the better of two fixes, or newLoc when oldLoc is null. The checks run in a fixed
     * order: GPS hold, age window, distance, then accuracy.
     */
    @NonNull
    public static Location chooseBetterLocation(Location oldLoc, @NonNull Location newLoc) {
        if (oldLoc == null) {
            return newLoc;
        }

        boolean oldFromGps = LocationManager.GPS_PROVIDER.equals(oldLoc.getProvider());
        boolean newFromGps = LocationManager.GPS_PROVIDER.equals(newLoc.getProvider());
        // A positive delta means newLoc is newer; for example, a delta of 150000 ms exceeds the
        // 120000 ms window, so newLoc wins.
        long delta = newLoc.getTime() - oldLoc.getTime();
        boolean isSignificantlyNewer = (delta > MAX_TIME_DELTA_MS);
        boolean isSignificantlyOlder = (delta < -MAX_TIME_DELTA_MS);
        boolean isNewer = (delta > 0);

        // Keep the GPS fix if the new non-GPS fix is less than 30 seconds newer.
        if (oldFromGps && !newFromGps && delta < GPS_TIMEOUT_MS) {
            return oldLoc;
        }

        if (isSignificantlyNewer) {
            return newLoc;
        } else if (isSignificantlyOlder) {
            return oldLoc;
        }

        // If the new fix is more than 500 meters away, choose it.
        if (newLoc.distanceTo(oldLoc) > 500) {
            return newLoc;
        }

        // Check whether the new location fix is more or less accurate
        float accuracyDelta = newLoc.getAccuracy() - oldLoc.getAccuracy();
        boolean isLessAccurate = (accuracyDelta > 0);
        boolean isMoreAccurate = (accuracyDelta < 0);
        // Accuracy is a radius in metres, so a larger value is worse; a radius 200 metres wider
        // counts as significantly less accurate.
        boolean isSignificantlyLessAccurate = (accuracyDelta > 200);

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = ObjectEquality.areEqual(newLoc.getProvider(),
                oldLoc.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            // Only fixes within two minutes of each other and 500 metres apart reach this point,
            // so the more accurate one wins even when it is older.
            return newLoc;
        } else if (isNewer && !isLessAccurate) {
            return newLoc;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return newLoc;
        }
        return oldLoc;
    }
}
