/*
 * Declares two suspending lookups, one by metro and address name and one by coordinates, each
 * returning a GeocodingResult.
 */
package com.cytadex.data.geo

import com.cytadex.commons.geo.LatLonE6
import geocoding.GeocodingResult

interface GeocodingRepository {
    suspend fun getForwardGeocodingResult(metroId: String, addressName: String): GeocodingResult
    suspend fun getReverseGeocodingResult(coordinates: LatLonE6): GeocodingResult
}
