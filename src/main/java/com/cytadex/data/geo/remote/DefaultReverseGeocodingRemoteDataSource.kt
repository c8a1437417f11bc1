package com.cytadex.data.geo.remote

import android.location.Address
import android.location.Geocoder
import com.cytadex.commons.geo.LatLonE6
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DefaultReverseGeocodingRemoteDataSource {
    private suspend fun performReverseGeocodingCompat(
        geocoder: Geocoder,
        coordinates: LatLonE6
    ): List<Address> {
        return withContext(Dispatchers.IO) {
            // Blocking call on IO, capped at 5 addresses. A null result becomes an empty list.
            geocoder.getFromLocation(
                coordinates.latitude,
                coordinates.longitude,
                5
            ).orEmpty()
        }
    }
}
