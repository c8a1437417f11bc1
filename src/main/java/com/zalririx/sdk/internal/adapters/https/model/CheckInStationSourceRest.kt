/*
 * Maps a domain check-in station source onto a serializable REST model, either a beacon sighting
 * or a position fix. fromDomain picks the subclass from the domain type and copies the timestamp
 * and source-specific fields. kotlinx.serialization then tags each payload with its SerialName as
 * the polymorphic discriminator.
 */
package com.zalririx.sdk.internal.adapters.https.model

import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.InstantSerializer2
import com.zalririx.sdk.internal.domains.CheckInStationSource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal sealed class CheckInStationSourceRest {

    // Forbid subclassing.
    private constructor()

    /**
     * The beacon is flattened into its uuid, major and minor values, and the timestamp is written
     * with InstantSerializer2.
     */
    @Serializable
    @SerialName("beacon")
    data class Beacon(
        @Serializable(with = InstantSerializer2::class) val timestamp: Instant,
        val uuid: String,
        val major: Int,
        val minor: Int
    ) : CheckInStationSourceRest()

    /**
     * The GeoJsonPoint and accuracy are copied as-is.
     */
    @Serializable
    @SerialName("position")
    data class Position(
        @Serializable(with = InstantSerializer2::class) val timestamp: Instant,
        val position: GeoJsonPoint,
        val accuracy: Float
    ) : CheckInStationSourceRest()

    companion object {
        // This when is used as an expression, so it must cover every domain subtype, and a new
        // subtype needs a branch here.
        fun fromDomain(domain: CheckInStationSource): CheckInStationSourceRest =
            when (domain) {
                is CheckInStationSource.Beacon ->
                    Beacon(
                        timestamp = domain.timestamp,
                        uuid = domain.beacon.uuid(),
                        major = domain.beacon.major(),
                        minor = domain.beacon.minor()
                    )

                is CheckInStationSource.Position ->
                    Position(
                        timestamp = domain.timestamp,
                        position = domain.position,
                        accuracy = domain.accuracy
                    )
            }
    }
}
