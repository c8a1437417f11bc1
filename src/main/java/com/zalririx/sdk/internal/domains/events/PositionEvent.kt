/*
 * Builds serializable position events, tagged "position", from Android locations and measures
 * distances between them. ofGpsProvider copies coordinates, accuracy and altitude from a Location
 * and asks the LocationVerifier for the provider. It reads vertical accuracy only on API 26 and
 * later. normalize then yields a copy that drops the provider, turns a mock provider into the
 * simulated flag and sets producedByAccessory to false. Events built through the public
 * constructor leave both flags null.
 */
package com.zalririx.sdk.internal.domains.events

import android.location.Location
import android.os.Build

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.internal.ClockOffset
import com.zalririx.sdk.internal.LocationVerifier
import com.zalririx.sdk.internal.domains.LocationProvider
import com.zalririx.sdk.internal.domains.TrackingEventSource

/**
 * Encapsulates both required fields and optional fields of a position event for a geographic point
 * on the GPS trace while tracking
 */

@Serializable
@SerialName("position")
internal class PositionEvent : TrackingEvent {

    /**
     * Coordinates are stored longitude first, so index 0 is longitude and index 1 is latitude,
     * matching GeoJsonPoint.create(longitude, latitude) below.
     */
    @SerialName("position")
    val position: GeoJsonPoint

    @SerialName("provider")
    val provider: LocationProvider?

    @SerialName("accuracy")
    val accuracy: Float

    @SerialName("altitude")
    val altitude: Double?

    @SerialName("altitudeAccuracy")
    val altitudeAccuracy: Float?

    @SerialName("simulated")
    val simulated: Boolean?

    @SerialName("producedByAccessory")
    val producedByAccessory: Boolean?

    constructor(
        position: GeoJsonPoint,
        provider: LocationProvider?,
        accuracy: Float,
        altitude: Double?,
        altitudeAccuracy: Float?,
        timestamp: ClockOffset
    ) : super(TrackingEventSource.APP, timestamp) {
        this.position = position
        this.provider = provider
        this.accuracy = accuracy
        this.altitude = altitude
        this.altitudeAccuracy = altitudeAccuracy
        this.simulated = null
        this.producedByAccessory = null
    }

    // Copy without the provider; a mocked provider is kept as the simulated flag
    private constructor(p: PositionEvent) : super(p.source, p.timestamp, p.clockSource, p.deviceTimestamp) {
        position = p.position
        accuracy = p.accuracy
        altitude = p.altitude
        altitudeAccuracy = p.altitudeAccuracy
        provider = null
        // True only when the source event's provider was MOCK; a null or any other provider gives
        // false.
        simulated = LocationProvider.MOCK == p.provider
        producedByAccessory = false
    }

    val latitude: Double
        get() = position.coordinates()[1]

    val longitude: Double
        get() = position.coordinates()[0]

    /**
     * Always false on a normalize() result, whose provider is null; read simulated there instead.
     */
    val isLocationMocked: Boolean
        get() = provider == LocationProvider.MOCK

    /**
     * Returns metres from Location.distanceBetween, which writes its result into the first element
     * of the passed array.
     */
    fun distanceBetween(endPoint: PositionEvent): Float {
        val result = FloatArray(1)
        Location.distanceBetween(latitude, longitude, endPoint.latitude, endPoint.longitude, result)
        return result[0]
    }

    fun normalize(): PositionEvent {
        return PositionEvent(this)
    }

    companion object {
        /**
         * Build.VERSION_CODES.O is API 26; on older devices verticalAccuracyMeters is unavailable,
         * so altitudeAccuracy stays null.
         */
        @JvmStatic
        fun ofGpsProvider(
            location: Location,
            timestamp: ClockOffset,
            locationVerifier: LocationVerifier
        ): PositionEvent = PositionEvent(
            GeoJsonPoint.create(location.longitude, location.latitude),
            locationVerifier.provider(location),
            location.accuracy,
            location.altitude,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) location.verticalAccuracyMeters else null,
            timestamp
        )
    }
}
