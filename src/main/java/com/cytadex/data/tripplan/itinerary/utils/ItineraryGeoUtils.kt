package com.cytadex.data.tripplan.itinerary.utils

import com.cytadex.commons.geo.LatLonE6
import com.cytadex.data.geo.GeocodingRepository

/** The itineraries' geographic lookups, through the geocoding repository. */
class ItineraryGeoUtils(private val geocodingRepository: GeocodingRepository) {

    /** The address at [location]; null where the lookup finds none or fails. */
    suspend fun getAddress(location: LatLonE6): String? =
        runCatching { geocodingRepository.getReverseGeocodingResult(location).bestAddress?.address }.getOrNull()
}
