package location;

import android.location.Location;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

import observable.ObservableSource;

/**
 * A source that provides location updates to its clients.
 */
public interface LocationSource extends ObservableSource<Location, LocationCallback> {
    /**
     * Requests the location source to load the last known location, asynchronously if needed.
     */
    void loadLastKnownLocation();

    /**
     * Tries to get the last location (of the device).
     *
     * @return A task for the last location.
     */
    @NonNull
    Task<Location> getLastLocation();

    /**
     * Tries to get the current location (of the device) within the given <code>timeout</code> time frame.
     *
     * @return A task for the location.
     */
    @NonNull
    Task<Location> getCurrentLocation(long timeout);
}
