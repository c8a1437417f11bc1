package geoutils

import geo.LocationProvider

/** Distance checks between places. */
object GeoUtils {

    /** Whether [other] lies more than [minimumDistance] metres, in a straight line, from [location]. */
    @JvmStatic
    fun isFarFrom(location: LocationProvider, other: LocationProvider, minimumDistance: Int): Boolean =
        location.location.distanceTo(other.location) > minimumDistance
}
