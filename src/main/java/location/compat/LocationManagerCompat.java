package location.compat;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import location.LocationManagerSource;

public final class LocationManagerCompat {
    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
        new WeakHashMap<>();
    }

    public static final class CurrentLocationApi {
        public static void requestCurrentLocation(LocationManager mgr, String provider, Executor executor, LocationManagerSource.LocationResultHolder cb) {
            // The null argument passes no cancellation signal; the result, possibly null, is
            // forwarded to cb on the executor.
            mgr.getCurrentLocation(provider, null, executor, location -> cb.accept(location));
        }
    }

    public static final class LocationEnabledApi {
        public static boolean isLocationEnabled(LocationManager locationManager) {
            return locationManager.isLocationEnabled();
        }
    }

    public static final class LocationProviderApi {
        public static boolean hasProvider(LocationManager locationManager, String str) {
            return locationManager.hasProvider(str);
        }
    }

    /** Delivers the first location update (or null when the provider is disabled) once. */
    public static final class SingleLocationListener implements LocationListener {
        public final Executor executor;
        public final Handler mainHandler;
        public final LocationManager locationManager;
        /**
         * Set once under the lock, so only the first update or disablement gets delivered.
         */
        public boolean hasDelivered;
        public LocationManagerSource.LocationResultHolder callback;
        /**
         * Optional task on the main handler; it is removed once delivery happens.
         */
        public Runnable timeoutTask;

        public SingleLocationListener(LocationManager locationManager, Executor executor, LocationManagerSource.LocationResultHolder cb) {
            this.locationManager = locationManager;
            this.executor = executor;
            this.mainHandler = new Handler(Looper.getMainLooper());
            this.callback = cb;
        }


        @Override
        public final void onLocationChanged(Location location) {
            LocationManagerSource.LocationResultHolder cb;
            // The synchronized check-and-set lets only one racing call proceed; the others return
            // without delivering.
            synchronized (this) {
                if (this.hasDelivered) return;
                this.hasDelivered = true;
            }
            cb = this.callback;
            // cb is copied to a local before the field is nulled, so the lambda still holds the
            // callback.
            this.executor.execute(() -> cb.accept(location));
            this.callback = null;
            // Removing updates after delivery stops the manager from sending further callbacks.
            this.locationManager.removeUpdates(this);
            Runnable task = this.timeoutTask;
            if (task != null) {
                this.mainHandler.removeCallbacks(task);
                this.timeoutTask = null;
            }
        }
        @Override
        public final void onProviderDisabled(String provider) {
            // A disabled provider counts as a result, so the callback receives null and the
            // listener shuts down as it would after a real fix.
            onLocationChanged((Location) null);
        }
        @Override
        public final void onProviderEnabled(String provider) { }
        @Override
        public final void onStatusChanged(String provider, int status, Bundle extras) { }
    }
}
