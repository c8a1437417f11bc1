/*
 * Keeps each source's value in step with a static cachedLocation shared by every instance.
 * Delivered fixes are written to the cache before callbacks run, loadLastKnownLocation merges the
 * last-location task result into both, and getSyncedLocation copies the cache into value.
 * LocationLiveData turns callbacks into LiveData posts.
 */
package location;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.google.android.gms.tasks.TaskExecutors;

import observable.ObservableSourceBase;

import util.ObjectEquality;

public abstract class LocationSourceBase extends ObservableSourceBase<Location, LocationCallback> implements LocationSource {
    /** Cached last known location. */
    @Nullable
    public static volatile Location cachedLocation;

    public LocationSourceBase() {
        super();
        // The live data instance is not kept.
        new LocationLiveData();
    }

    @Override
    public Location getLocation() {
        return getSyncedLocation();
    }

    @Override
    public void loadLastKnownLocation() {
        // Runs on the main thread; when value is null, chooseBetterLocation simply returns the
        // loaded fix.
        getLastLocation().addOnSuccessListener(TaskExecutors.MAIN_THREAD, loc -> {
            if (loc != null) {
                value = FusedLocationSource.chooseBetterLocation(value, loc);
                cachedLocation = value;
            }
        });
    }

    @Override
    protected void notifyCallback(@NonNull LocationCallback callback, @NonNull Location location) {
        // A new fix is shared with every source, as getSyncedLocation prefers the shared cache.
        cachedLocation = location;
        callback.onLocationChanged(location);
    }

    /** Syncs the current location with the shared cached location. */
    @Nullable
    public Location getSyncedLocation() {
        Location oldVal = value, newVal = cachedLocation;
        // Any difference adopts the cache, including null: a value of fix A with an empty cache
        // becomes null.
        if (!ObjectEquality.areEqual(oldVal, newVal)) {
            value = newVal;
            if (newVal != null) {
                cachedLocation = newVal;
            }
        }
        return value;
    }

    public final class LocationLiveData extends LiveData<Location> implements LocationCallback {

        @Override
        public final void onLocationChanged(Location location) {
            postValue(location);
        }

        @Override
        public final void onActive() {
            // The LiveData is registered as a callback only while it has active observers, and
            // postValue hands each fix to the main thread.
            LocationSourceBase.this.addCallback(this);
        }

        @Override
        public final void onInactive() {
            LocationSourceBase.this.removeCallback(this);
        }
    }
}
