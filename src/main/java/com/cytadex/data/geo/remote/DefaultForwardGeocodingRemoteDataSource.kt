/*
 * Runs a forward address lookup with the platform Geocoder, limited to the rectangle around the
 * metro's bounds polygon. It reads the metro's current revision first and returns an empty result
 * if that flow fails or emits nothing. Otherwise the preferred language and the revision pick the
 * metro info, and its polygon is reduced to a box. The box's E6 corners are turned into degrees
 * and passed to the listener-based geocoder on API 33 and later, or to the blocking call before
 * that, both on the IO dispatcher.
 */
package com.cytadex.data.geo.remote

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import androidx.annotation.RequiresApi
import com.cytadex.commons.geo.BoxE6
import com.cytadex.commons.geo.Polygon
import com.cytadex.data.gtfs.metroinfo.MetroInfoRepository
import com.cytadex.data.gtfs.metrorevision.MetroRevisionInfoRepository
import com.cytadex.data.gtfs.userpreferences.GtfsUserPreferencesRepository
import geocoding.GeocodingResult
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Looks an address up with the platform's geocoder, within the bounds of the metro it is searched
 * in (the bounds of the metro's current revision, in the user's language for it).
 */
class DefaultForwardGeocodingRemoteDataSource(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher,
    private val metroRevisionInfoRepository: MetroRevisionInfoRepository,
    private val gtfsUserPreferencesRepository: GtfsUserPreferencesRepository,
    private val metroInfoRepository: MetroInfoRepository,
) {
    /**
     * Up to 5 addresses named [addressName] within the metro; none when the metro's revision can't
     * be read.
     */
    suspend fun getForwardGeocodingResult(metroId: String, addressName: String): GeocodingResult =
        withContext(dispatcher) {
            // onMetroRevisionError logs the error and swallows it, so a failing flow completes
            // with no values, firstOrNull yields null, and the caller gets an empty result rather
            // than an exception.
            val revision = metroRevisionInfoRepository.getMetroRevisionInfo(metroId)
                .onMetroRevisionError(metroId)
                .firstOrNull()
                ?: return@withContext geocodingResultOf(emptyList())
            val language = gtfsUserPreferencesRepository.getPreferredLanguage(metroId)
            // Only the first emitted revision is used; the lookup does not wait for later ones.
            val metroInfo = metroInfoRepository.getMetroInfo(metroId, revision.revisionId, language)
            geocodingResultOf(performForwardGeocoding(Geocoder(context), metroInfo.bounds.boundingBox(), addressName))
        }

    /**
     * catch sees only exceptions from upstream of it, and because its block emits nothing, the
     * flow simply ends after the log line.
     */
    private fun <T> Flow<T>.onMetroRevisionError(
        metroId: String,
    ) = catch {
        Logger.log(
            "DefaultForwardGeocodingRemoteDataSource",
            "Failed to retrieve metro revision info for metroId:$metroId"
        )
    }


    private suspend fun performForwardGeocoding(
        geocoder: Geocoder,
        metroBounds: BoxE6,
        addressName: String
    ): List<Address> {
        // The pre-API-33 call blocks its thread until results arrive, so both branches move onto
        // IO.
        return withContext(Dispatchers.IO) {
            if (SDK_INT >= TIRAMISU) {
                geocodeAndAwait(geocoder, metroBounds, addressName)
            } else {
                // Dividing by 1_000_000.0 turns E6 integers into degrees, so 47123456 becomes
                // 47.123456. The 5 caps the number of addresses, and orEmpty turns a null list
                // into an empty one.
                @Suppress("DEPRECATION")
                geocoder.getFromLocationName(
                    addressName,
                    5,
                    metroBounds.minLatitudeE6 / 1_000_000.0,
                    metroBounds.minLongitudeE6 / 1_000_000.0,
                    metroBounds.maxLatitudeE6 / 1_000_000.0,
                    metroBounds.maxLongitudeE6 / 1_000_000.0
                ).orEmpty()
            }
        }

    }

    @RequiresApi(TIRAMISU)
    private suspend fun geocodeAndAwait(geocoder: Geocoder, metroBounds: BoxE6, addressName: String): List<Address> =
        suspendCancellableCoroutine { continuation ->
            geocoder.getFromLocationName(
                addressName,
                5,
                metroBounds.minLatitudeE6 / 1_000_000.0,
                metroBounds.minLongitudeE6 / 1_000_000.0,
                metroBounds.maxLatitudeE6 / 1_000_000.0,
                metroBounds.maxLongitudeE6 / 1_000_000.0,
                object : Geocoder.GeocodeListener {
                    // The geocoder calls back with its addresses, and they resume the suspended
                    // caller as the return value.
                    override fun onGeocode(addresses: MutableList<Address>) = continuation.resume(addresses)

                    // A failure resumes the caller with an IOException, which propagates out of
                    // getForwardGeocodingResult; a null message is replaced by a fixed text.
                    override fun onError(errorMessage: String?) =
                        continuation.resumeWithException(IOException(errorMessage ?: "Geocoding failed"))
                }
            )
        }

    /** The smallest box that holds every point of the polygon. */
    private fun Polygon.boundingBox(): BoxE6 =
        BoxE6(minOf { it.latitudeE6 }, minOf { it.longitudeE6 }, maxOf { it.latitudeE6 }, maxOf { it.longitudeE6 })
}
