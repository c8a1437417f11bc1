/*
 * Turns a point into up to five addresses with the platform Geocoder's blocking reverse lookup.
 * The lookup runs on IO, nested inside the injected dispatcher, and the list is wrapped with
 * geocodingResultOf.
 */
package com.cytadex.data.geo.remote

import android.content.Context
import android.location.Address
import android.location.Geocoder
import com.cytadex.commons.geo.LatLonE6
import geocoding.GeocodingResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Names the addresses at a point with the platform's geocoder. */
class DefaultReverseGeocodingRemoteDataSource(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher,
) {
    /** Up to 5 addresses at [coordinates], the nearest first. */
    suspend fun getReverseGeocodingResult(coordinates: LatLonE6): GeocodingResult =
        withContext(dispatcher) { geocodingResultOf(performReverseGeocodingCompat(Geocoder(context), coordinates)) }

    private suspend fun performReverseGeocodingCompat(
        geocoder: Geocoder,
        coordinates: LatLonE6
    ): List<Address> {
        return withContext(Dispatchers.IO) {
            // The deprecated blocking form is used on every API level here, and a null return
            // becomes an empty list, so the result is empty.
            @Suppress("DEPRECATION")
            geocoder.getFromLocation(
                coordinates.latitude,
                coordinates.longitude,
                5
            ).orEmpty()
        }
    }
}
