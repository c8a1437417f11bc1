package com.cytadex.data.geo.remote

import android.location.Address
import android.location.Geocoder
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import com.cytadex.core.model.geo.BoxE6
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext
import logging.fileLog

class DefaultForwardGeocodingRemoteDataSource {
    /**
     * Logs and swallows upstream errors. The flow then completes without emitting further values.
     */
    private fun <T> Flow<T>.onMetroRevisionError(
        metroId: String,
    ) = catch {
        fileLog(
            "DefaultForwardGeocodingRemoteDataSource",
            "Failed to retrieve metro revision info for metroId:$metroId"
        )
    }


    private suspend fun performForwardGeocoding(
        geocoder: Geocoder,
        metroBounds: BoxE6,
        addressName: String
    ): List<Address> {
        // Geocoder calls can block, so they run on IO, off the caller's thread.
        return withContext(Dispatchers.IO) {
            // From TIRAMISU the listener-based call is used, since the blocking overload is
            // deprecated.
            if (SDK_INT >= TIRAMISU) {
                geocodeAndAwait(geocoder, metroBounds, addressName)
            } else {
                geocoder.getFromLocationName(
                    addressName,
                    5,
                    metroBounds.minLatE6 / 1_000_000.0,
                    metroBounds.minLonE6 / 1_000_000.0,
                    metroBounds.maxLatE6 / 1_000_000.0,
                    metroBounds.maxLonE6 / 1_000_000.0
                ).orEmpty()
            }
        }

    }
}
