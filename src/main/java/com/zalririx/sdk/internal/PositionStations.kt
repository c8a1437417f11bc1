package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.Station

/** The stations found around [position] (fixed with accuracy [source], in metres) at [timestamp]. */
internal data class PositionStations(
    val timestamp: Instant,
    val stations: List<Station>,
    val position: GeoJsonPoint,
    val source: Float
)

/** The stations of the [beacon] seen at [timestamp]. */
internal data class BeaconStations(
    val timestamp: Instant,
    val stations: List<Station>,
    val beacon: Beacon
)

/** The last beacon and position stations heard of; empty while neither is known. */
internal class StationState(
    var beaconStations: BeaconStations?,
    var positionStations: PositionStations?
) {
    fun isEmpty(): Boolean = beaconStations == null && positionStations == null
}

/** How long found stations stay valid for the nearby list. */
internal object StationValidity {
    fun maxStationAge(): Duration = Duration.ofMillis(5 * 60_000L)
}
