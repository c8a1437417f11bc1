package geo;

import com.cytadex.commons.geo.LatLonE6;

/**
 * Single-method source of a position, returned as a LatLonE6 value.
 */
public interface LocationProvider2 {
    LatLonE6 getLocation();
}
