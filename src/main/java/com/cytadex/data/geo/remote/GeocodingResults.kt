package com.cytadex.data.geo.remote

import android.location.Address
import com.cytadex.commons.geo.LatLonE6
import geocoding.GeocodingAddress
import geocoding.GeocodingResult

/**
 * The geocoder's addresses as a result: the first is the best. An address's title is its first
 * line (or its feature name) and its subtitle the lines after it.
 */
internal fun geocodingResultOf(addresses: List<Address>): GeocodingResult {
    val results = addresses.filter { it.hasLatitude() && it.hasLongitude() }.map { address ->
        val lines = (0..address.maxAddressLineIndex).mapNotNull { address.getAddressLine(it) }
        GeocodingAddress(
            coordinates = LatLonE6.fromLatLon(address.latitude, address.longitude),
            address = lines.joinToString(", "),
            addressTitle = lines.firstOrNull() ?: address.featureName.orEmpty(),
            addressSubtitle = lines.drop(1).joinToString(", "),
        )
    }
    return GeocodingResult(results.firstOrNull(), results)
}
