/*
 * Merges two sources of nearby stations, BLE beacons and position-based discovery, and pushes the
 * merged list to registered listeners. Each source callback stores its latest batch in
 * stationState and notifies every listener. A batch older than StationValidity.maxStationAge() is
 * left out of the merged list. Scanning runs only while at least one listener is registered.
 * findCheckInSource reports which stored batch, beacon first, contains a given station.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.internal.domains.CheckInStationSource
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import java.util.LinkedHashSet

/**
 * Handles the local resolution of nearby stations.
 *
 * - listen to nearby stations for the possibility to check-in by station id
 * - listen to [BeaconStations] for stations seen via BLE beacons
 */
internal class NearbyStationResolver(
    override val positionStations: StationDiscoveryTracker,
    override val beaconStations: BleStationListener,
    private val wallClock: WallClock
) : StationProvider, Dispatcher2, StationUpdateListener {

    private val listeners = StationListeners()

    /**
     * Holds the latest batch from each source; null means no batch since construction or the last
     * stopScanning.
     */
    private val stationState: StationState;

    init {
        this.stationState = StationState(
            beaconStations = null,
            positionStations = null,
        )
    }

    private fun notifyListeners() {
        val event = buildEvent()
        listeners.snapshot().forEach { l -> notifyListener(event, l) }
    }

    private fun buildEvent(): TimedStations? {
        // Without any stored batch there is no event, and notifyListener then sends nothing.
        if (stationState.isEmpty()) {
            return null
        }

        // beacon stations first, then position stations, without duplicates
        val stations = buildSet {
            // Example: beacon stations [A, B] and position stations [B, C] give [A, B, C], because
            // the set keeps the first insertion of B.
            addAll(beaconStationsInRange(stationState.beaconStations))
            addAll(positionStationsInRange(stationState.positionStations))
        }.toList()

        // The event is stamped with the time it was built, not with either batch's timestamp.
        return TimedStations(wallClock.now(), stations)
    }

    private fun startScanning() {
        positionStations.start()
        beaconStations.startListening()
    }

    private fun stopScanning() {
        positionStations.stop()
        beaconStations.stopListening()

        // Clearing the state means a listener added later does not get stations from before the
        // stop.
        stationState.beaconStations = null
        stationState.positionStations = null
    }

    private fun beaconStationsInRange(beaconStations: BeaconStations?): List<Station> {
        // Age is measured against the wall clock when the event is built, so a stale batch drops
        // out of the list even though it stays stored.
        return if (beaconStations != null && beaconStations.timestamp
                .durationTo(wallClock.now()) < StationValidity.maxStationAge()
        ) {
            beaconStations.stations
        } else {
            listOf()
        }
    }

    private fun positionStationsInRange(positionStations: PositionStations?): List<Station> {
        return if (positionStations != null && positionStations.timestamp
                .durationTo(wallClock.now()) < StationValidity.maxStationAge()
        ) {
            positionStations.stations
        } else {
            listOf()
        }
    }

    private fun notifyListener(timedStations: TimedStations?, listener: StationListener?) {
        timedStations?.let { stations -> listener?.onStations(stations) }
    }


    /* Dispatcher2 interface implementation */

    override fun addListener(listener: StationListener?) {
        if (listener == null) {
            return
        }

        // A new listener gets the current stations at once, before it is added, so it need not
        // wait for the next scan result.
        notifyListener(buildEvent(), listener)

        synchronized(listeners) {
            listeners.addListener(listener)
            // Only the first listener starts scanning; later ones join the running scan.
            if (listeners.size() == 1) {
                startScanning()
            }
        }
    }

    override fun removeListener(stationListener: StationListener) {
        synchronized(listeners) {
            listeners.removeListener(stationListener)
            // Removing the last listener stops both sources and clears their stored stations.
            if (listeners.isEmpty()) {
                stopScanning()
            }
        }
    }


    /* StationUpdateListener interface implementation */

    override fun onPositionStatus(status: PositionProviderStatus) {
        when (status) {
            PositionProviderStatus.FAILED,
            PositionProviderStatus.DISABLED,
            PositionProviderStatus.NO_PERMISSION,
            PositionProviderStatus.SETTINGS_CHANGE_UNAVAILABLE,
            PositionProviderStatus.RESOLUTION_REQUIRED -> {
                // Listeners stay registered, so a later ENABLED status restarts scanning for them.
                stopScanning()
            }

            PositionProviderStatus.ENABLED -> if (!listeners.isEmpty()) {
                startScanning()
            }

            else -> {
                // nothing to do here
            }
        }
    }

    override fun dispatchEvent(e: StationEvent) {
        // Unlike station updates, events go to listeners as they are, with no merging or age
        // check.
        listeners.snapshot().forEach { it.onEvent(e) }
    }

    override fun onBeaconStations(stations: BeaconStations) {
        stationState.beaconStations = stations
        notifyListeners()
    }

    override fun onPositionStations(stations: PositionStations) {
        stationState.positionStations = stations
        notifyListeners()
    }


    /* StationProvider interface implementation */

    override fun findCheckInSource(station: Station?): CheckInStationSource? {
        // Beacon stations are checked first, so a station present in both batches is reported with
        // its beacon source.
        val beaconStations = stationState.beaconStations
        // Matching is by id only, and the batch age is not checked here.
        if (beaconStations?.stations?.any { it.id() == station?.id() } == true) {
            return CheckInStationSource.Beacon(beaconStations.timestamp, beaconStations.beacon)
        }

        val positionStations = stationState.positionStations
        if (positionStations?.stations?.any { it.id() == station?.id() } == true) {
            return CheckInStationSource.Position(
                positionStations.timestamp,
                positionStations.position,
                positionStations.source
            )
        }

        return null
    }


    private inner class StationListeners {
        /**
         * LinkedHashSet ignores a listener added twice, so size() stays 1 and scanning starts only
         * once.
         */
        private val listenerSet = LinkedHashSet<StationListener>()

        fun addListener(stationListener: StationListener) {
            synchronized(listenerSet) {
                listenerSet.add(stationListener)
            }
        }

        fun removeListener(stationListener: StationListener) {
            synchronized(listenerSet) {
                listenerSet.remove(stationListener)
            }
        }

        fun size(): Int = synchronized(listenerSet) {
            return listenerSet.size
        }

        /**
         * Returns a copy so listeners can be called outside the lock, and can add or remove
         * listeners while being notified.
         */
        fun snapshot(): List<StationListener> = synchronized(listenerSet) {
            return listenerSet.toList()
        }

        fun isEmpty(): Boolean = synchronized(listenerSet) {
            return listenerSet.isEmpty()
        }
    }

    companion object
}
