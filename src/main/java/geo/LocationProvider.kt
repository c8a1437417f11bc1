/*
 * Gives a single location, as a LatLonE6, that GeoUtils measures distances between.
 */
package geo

import com.cytadex.commons.geo.LatLonE6

interface LocationProvider {
    val location: LatLonE6
}
