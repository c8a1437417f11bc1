package app.map.handlers;

// A copy of kind 1 of app.events.CallbackDispatcher, which does not compile (its other kinds wait on
// classes that the first commit does not hold).

import com.google.android.gms.tasks.OnSuccessListener;
import com.cytadex.map.MapFragment;
import com.cytadex.transit.LocationDescriptor;

/** Moves the nearby map to the place picked in its location search. */
public final class LocationPickedListener implements OnSuccessListener<LocationDescriptor> {
    public final NearbyHomeFragment.LocationPickCallback locationHandler;
    public final MapFragment mapFragment;

    public LocationPickedListener(NearbyHomeFragment.LocationPickCallback locationHandler, MapFragment mapFragment) {
        this.locationHandler = locationHandler;
        this.mapFragment = mapFragment;
    }

    @Override
    public void onSuccess(LocationDescriptor locationDescriptor) {
        // A descriptor without a location is ignored. Otherwise the selection waits until the map is
        // ready.
        if (locationDescriptor.getLocation() != null) {
            mapFragment.runWhenMapReady(new LocationSelectedRunnable(locationHandler, mapFragment, locationDescriptor));
        }
    }
}
