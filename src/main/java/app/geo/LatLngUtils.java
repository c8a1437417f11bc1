package app.geo;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.VisibleRegion;
import com.cytadex.commons.geo.LatLonE6;

public final class LatLngUtils {
    private LatLngUtils() {
    }

    /**
     * Whether the location lies within the bounds of the visible region.
     */
    public static boolean contains(@NonNull VisibleRegion region, @NonNull LatLonE6 location) {
        return region.latLngBounds.contains(location.toLatLng());
    }
}
