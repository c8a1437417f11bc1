/*
 * Supplies device locations from the Android LocationManager in three ways. The constructor's
 * listener merges each continuous fix with lastLocation through chooseBetterLocation and notifies
 * callbacks only when the kept fix changes, once registerLocationUpdates subscribes it for each
 * request. requestSingleLocationUpdate gives the enabled requested providers a
 * LocationUpdateListener that reports after all have answered. getLastLocation and
 * getCurrentLocation run Callables on the shared cached thread pool, folding fixes from the GPS,
 * network and passive providers, seeded with the synced location, into one best fix.
 */
package location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.util.Consumer;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import location.compat.LocationManagerCompat;
import logging.Logger;

import com.cytadex.core.common.util.NamedThreadFactory;
import util.Preconditions2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Implementation of a location source that uses the {@link LocationManager}.
 */
public abstract class LocationManagerSource extends LocationSourceBase {
    /**
     * Executor used for the location tasks.
     */
    @NonNull
    public static final ExecutorService locationExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("location"));

    public final LocationManager locationManager;
    public final Looper looper;

    /** Location update listener. */
    public final LocationListener listener;

    /**
     * requestSingleLocationUpdate matches the keys against provider names, while
     * registerLocationUpdates uses each value's own provider field; entries added after
     * registerLocationUpdates runs are not registered by that call.
     */
    public final ArrayMap<String, LocationRequest> requests;
    /**
     * Snapshot of getProviders(false), which lists known providers whether enabled or not, taken
     * once in the constructor and not refreshed.
     */
    public final HashSet<String> enabledProviders;

    // Dynamic fields.
    public volatile Location lastLocation;

    public LocationManagerSource(Context context, Looper looper) {
        requests = new ArrayMap<>();
        lastLocation = null;
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    if (lastLocation != null) {
                        location = FusedLocationSource.chooseBetterLocation(lastLocation, location);
                    }
                    // chooseBetterLocation returns one of its two arguments, so this identity test
                    // tells whether the new fix won; when the stored fix is kept, nothing is
                    // notified.
                    if (location != lastLocation) {
                        lastLocation = location;
                        notifyCallbacks(location);
                    }
                }
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        };

        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        enabledProviders = new HashSet<>(locationManager.getProviders(false));

        this.looper = looper;
    }

    @Override
    public final Location getLocation() {
        return getSyncedLocation();
    }

    @Override
    public final void loadLastKnownLocation() {
        LocationManager manager = locationManager;
        // Calls the base implementation directly because the override of getSyncedLocation calls
        // this method while inactive, so using it here would recurse without end.
        Location loadedLoc = super.getSyncedLocation();
        Preconditions2.checkNotNull(manager, "locationManager");
        // Fixes are folded in the order GPS, network, passive, each compared with the best so far;
        // providers with no last known fix are skipped.
        for (String provider : Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            if (loadedLoc == null) {
                loadedLoc = location;
            } else {
                loadedLoc = FusedLocationSource.chooseBetterLocation(loadedLoc, location);
            }
        }
        if (loadedLoc != null) {
            // Writes both this source's value and the static cache shared by all sources; nothing
            // changes when no provider and no synced value had a fix.
            value = loadedLoc;
            cachedLocation = loadedLoc;
        }
    }

    @Override
    public final void startUpdates() {
        registerLocationUpdates();
    }

    @Override
    public final void requestSingleLocationUpdate(@NonNull LocationCallback callback) {
        LocationUpdateListener listener = new LocationUpdateListener(callback);
        // Only the requested providers that are enabled now are asked. The listener reports only
        // after each of them has delivered a fix.
        for (String provider : requests.keySet()) {
            if (listener.pendingProviders.contains(provider)) {
                locationManager.requestSingleUpdate(provider, listener, looper);
            }
        }
    }

    @Override
    public final void stopUpdates() {
        // Only the shared continuous listener is removed; listeners created by
        // requestSingleLocationUpdate are separate objects and stay registered.
        locationManager.removeUpdates(listener);
    }

    @Nullable
    @Override
    public final Location getSyncedLocation() {
        // While the source is not active, last known fixes are read synchronously first so the
        // returned value reflects them.
        if (!active) {
            loadLastKnownLocation();
        }
        return super.getSyncedLocation();
    }

    @Override
    @NonNull
    public final Task<Location> getLastLocation() {
        // The synced location is read on the calling thread and seeds the task, which then queries
        // the providers on locationExecutor.
        return Tasks.call(locationExecutor, new LastKnownLocationTask(locationManager, getSyncedLocation()));
    }

    @Override
    @NonNull
    public final Task<Location> getCurrentLocation(long timeout) {
        // A zero or negative timeout means the 30-second default, so 0 becomes 30000 ms.
        if (timeout <= 0) {
            timeout = TimeUnit.SECONDS.toMillis(30);
        }
        return Tasks.call(locationExecutor, new CurrentLocationTask(locationManager, timeout, getSyncedLocation()))
                .continueWithTask(locationExecutor, (l) -> {
                    // Falls back to the last known location when no current fix was found;
                    // getResult rethrows if the current-location task failed, so a failure
                    // propagates instead of falling back.
                    if (l.getResult() == null) {
                        return getLastLocation();
                    }
                    return l;
                });
    }

    public final void registerLocationUpdates() {
        for (LocationRequest request : requests.values()) {
            String provider = request.provider;
            // Providers missing from the constructor's snapshot are logged and skipped rather than
            // passed to requestLocationUpdates.
            if (!enabledProviders.contains(provider)) {
                Logger.warn("LocationFilter", "Provider " +
                        provider + " is unavailable");
                continue;
            }
            locationManager.requestLocationUpdates(provider, request.minTime,
                    request.minDistance, listener, looper);
        }
    }

    /**
     * Same GPS, network, passive folding as loadLastKnownLocation, but it runs on the executor and
     * leaves value and the shared cache untouched; it returns null if neither the seed nor any
     * provider has a fix.
     */
    public static final class LastKnownLocationTask implements Callable<Location> {
        @Nullable
        public Location bestLocation;

        @NonNull
        public final LocationManager locationManager;

        public LastKnownLocationTask(@NonNull LocationManager locationManager, @Nullable Location loadedLoc) {
            Preconditions2.checkNotNull(locationManager, "locationManager");
            this.locationManager = locationManager;
            bestLocation = loadedLoc;
        }

        @Override
        public Location call() throws Exception {
            for (String provider : Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location == null) {
                    continue;
                }
                if (bestLocation == null) {
                    bestLocation = location;
                } else {
                    bestLocation = FusedLocationSource.chooseBetterLocation(bestLocation, location);
                }
            }
            return bestLocation;
        }
    }

    /**
     * Every enabled provider's request is started first and awaited afterwards, so providers
     * answer in parallel; the result is the best of their fixes and the seed location.
     */
    public static final class CurrentLocationTask implements Callable<Location> {
        public final long timeoutMs;

        @Nullable
        public Location bestLocation;

        @NonNull
        public final LocationManager locationManager;

        public CurrentLocationTask(@NonNull LocationManager locationManager, long timeout, Location loadedLoc) {
            Preconditions2.checkNotNull(locationManager, "locationManager");
            this.locationManager = locationManager;
            this.timeoutMs = timeout;
            bestLocation = loadedLoc;
        }

        @Override
        public Location call() throws Exception {
            List<String> list = Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER);
            List<LocationResultHolder> holders = new ArrayList<>(list.size()); //save the holder in-case of multi provider.
            for (String provider : list) {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                LocationResultHolder holder = new LocationResultHolder();
                LocationManager manager = locationManager;
                Executor executor = locationExecutor;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    LocationManagerCompat.CurrentLocationApi.requestCurrentLocation(manager, provider, executor, holder);
                } else {
                    // Use a last known location that is less than 10 seconds old, else request a fresh one.
                    Location lastKnownLocation = manager.getLastKnownLocation(provider);
                    // Age is measured on the elapsed-realtime clock: at elapsedRealtime 100000 ms
                    // a fix stamped 95,000,000,000 ns is 5000 ms old and is reused.
                    if (lastKnownLocation != null && SystemClock.elapsedRealtime()
                            - TimeUnit.NANOSECONDS.toMillis(lastKnownLocation.getElapsedRealtimeNanos()) < 10000L) {
                        executor.execute(() -> holder.accept(lastKnownLocation));
                    } else {
                        LocationManagerCompat.SingleLocationListener updateListener = new LocationManagerCompat.SingleLocationListener(manager, executor, holder);
                        manager.requestLocationUpdates(provider, 0L, 0.0F, updateListener, Looper.getMainLooper());
                        // Checked under the listener's lock so the timeout is scheduled only when
                        // no fix has been delivered yet; it feeds a null fix after 30000 ms,
                        // independent of timeoutMs, so the holder still completes when no fix
                        // comes.
                        synchronized (updateListener) {
                            if (!updateListener.hasDelivered) {
                                Runnable timeoutRunnable = updateListener.timeoutTask = () -> updateListener.onLocationChanged((Location) null);
                                updateListener.mainHandler.postDelayed(timeoutRunnable, 30000L);
                            }
                        }
                    }
                }
                holders.add(holder);
            }
            // One deadline covers all holders: with timeoutMs 30000, if the GPS holder takes 20000
            // ms the network holder waits at most 10000 ms, and after the deadline the rest are
            // read without waiting.
            long maxTs = SystemClock.elapsedRealtime() + timeoutMs, ts;
            for (LocationResultHolder holder : holders) {
                ts = maxTs - SystemClock.elapsedRealtime();
                Location loc;
                if (ts > 0) {
                    holder.condition.block(ts);
                    loc = holder.location;
                } else {
                    loc = holder.location; //in-case a result was produced when timer expired
                }
                // Holders that got nothing or a null timeout fix are skipped; a fix stored after
                // its holder was read is ignored.
                if (loc != null) {
                    if (bestLocation == null) {
                        bestLocation = loc;
                    } else {
                        bestLocation = FusedLocationSource.chooseBetterLocation(bestLocation, loc);
                    }
                }
            }
            return bestLocation;
        }
    }

    /**
     * One-shot handoff between the delivering thread and the task thread: accept stores the fix
     * before opening the condition, and the field is volatile so the waiter sees it once block
     * returns; a null fix also opens the condition.
     */
    public static final class LocationResultHolder implements Consumer<Location> {
        public volatile Location location;
        public final ConditionVariable condition = new ConditionVariable(false);

        @Override
        public void accept(Location location) {
            this.location = location;
            condition.open();
        }
    }

    public static final class LocationRequest {
        public final String provider;

        public final long minTime;

        public final float minDistance;

        public LocationRequest(String provider, long minTime, float minDistance) {
            this.provider = provider;
            Preconditions2.checkNonNegativeLong(minTime, "minTime");
            this.minTime = minTime;
            Preconditions2.checkNonNegativeFloat(minDistance, "minDistance");
            this.minDistance = minDistance;
        }

    }

    /** location update callback based on {@link LocationCallback}. */
    public final class LocationUpdateListener implements LocationListener {
        @NonNull
        public final LocationCallback callback;

        /**
         * Copied from the request keys whose providers are enabled at creation. The callback
         * fires once this set is empty.
         */
        public final HashSet<String> pendingProviders;

        @Nullable
        public Location bestLocation = null;

        /**
         * Reads the enclosing source's requests and locationManager; if no requested provider is
         * enabled, the set starts empty, no provider is asked and the callback is never invoked.
         */
        public LocationUpdateListener(@NonNull LocationCallback callback) {
            this.callback = callback;
            pendingProviders = new HashSet<>(requests.keySet());
            pendingProviders.retainAll(locationManager.getProviders(true));
        }

        @Override
        public void onLocationChanged(@NonNull Location location) {
            // With pending {gps, network}, a network fix leaves {gps} and no callback; the later
            // GPS fix empties the set and the callback gets the better of both.
            this.bestLocation = FusedLocationSource.chooseBetterLocation(bestLocation, location);
            pendingProviders.remove(location.getProvider());
            if (pendingProviders.isEmpty()) {
                callback.onLocationChanged(bestLocation);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    }

}
