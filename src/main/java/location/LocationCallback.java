package location;

import android.location.Location;

import util.ListenerBase;

/** Interface used for listening to location changes. */
public interface LocationCallback {
    /** Callback invoked whenever the location is changed. */
    void onLocationChanged(Location location);

    /**
     * Joins ListenerBase of Location with this callback interface; it adds no members.
     */
    final class LocationCallbackAdapter extends ListenerBase<Location> implements LocationCallback {

    }
}
