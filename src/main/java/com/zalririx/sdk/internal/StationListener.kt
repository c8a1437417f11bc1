package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.internal.domains.CheckInStationSource
import com.zalririx.sdk.internal.domains.PositionProviderStatus

/** Hears the nearby stations each time they are found again. */
internal fun interface StationListener {
    fun onStations(stations: TimedStations)

    /** Stations found around a position by a station source. */
    fun onStationUpdate(update: TimedStationsWithPosition) {}

    /** A station source's request failed; it is passed on as a station event. */
    fun onStationUpdate(failure: StationFetchFailure) = onEvent(failure)

    fun onEvent(event: StationEvent) {}
}

/**
 * Hears the station sources: the position provider's status, the beacon stations and the stations
 * found around a position, which reach it as [onPositionStations].
 */
internal interface StationUpdateListener : StationListener {
    fun onPositionStatus(status: PositionProviderStatus)

    fun onBeaconStations(stations: BeaconStations)

    fun onPositionStations(stations: PositionStations)

    override fun onStations(stations: TimedStations) {}

    override fun onStationUpdate(update: TimedStationsWithPosition) = onPositionStations(
        PositionStations(update.date, update.stations.filterIsInstance<Station>(), update.position, update.accuracy)
    )
}

/** Hands the nearby stations and station events on to its listeners. */
internal interface Dispatcher2 {
    fun addListener(listener: StationListener?)

    fun removeListener(stationListener: StationListener)

    fun dispatchEvent(e: StationEvent)
}

/** The nearby stations from both sources, and where a station checked in at was found. */
internal interface StationProvider {
    val positionStations: StationDiscoveryTracker

    val beaconStations: BleStationListener

    fun findCheckInSource(station: Station?): CheckInStationSource?

    /** Hands the user's client options on to the position stations' source as its additional communities. */
    fun positionUserListener(): ClientOptionsListener =
        ClientOptionsListener { options -> positionStations.onAdditionalCommunityIdsChanged(options.map { it.value() }) }

    /** Hands the user's client options on to the beacon stations' source, when it hears them, as its additional communities. */
    fun beaconUserListener(): ClientOptionsListener =
        ClientOptionsListener { options -> (beaconStations as? AdditionalCommunitiesListener)?.onAdditionalCommunityIdsChanged(options.map { it.value() }) }
}

/** The stations of the BLE beacons seen while listening, reported to its listeners as [BeaconStations]. */
internal interface BleStationListener {
    fun startListening()

    fun stopListening()

    fun addListener(listener: StationUpdateListener)
}
