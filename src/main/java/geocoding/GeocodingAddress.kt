/*
 * Describes one geocoded place: its coordinates plus a full address and two display lines.
 */
package geocoding

import com.cytadex.commons.geo.LatLonE6

data class GeocodingAddress(
    val coordinates: LatLonE6,
    val address: String,
    val addressTitle: String,
    val addressSubtitle: String
)
