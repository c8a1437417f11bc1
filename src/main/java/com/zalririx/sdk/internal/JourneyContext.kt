package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.JourneyTracking

/**
 * What the journey's states share: the listener they report to, the compatibility checker, and the
 * nearby stations last heard of (null while they are loading, empty when none are nearby).
 */
internal class JourneyContext(
    private val compatibilityChecker: CompatibilityChecker,
) : StationListener {
    var listener: JourneyTracking.Listener? = null
        private set

    private var nearbyStations: TimedStations? = null

    fun setJourneyListener(listener: JourneyTracking.Listener) {
        this.listener = listener
    }

    fun compatibilityChecker(): CompatibilityChecker = compatibilityChecker

    fun nearbyStations(): TimedStations? = nearbyStations

    override fun onStations(stations: TimedStations) {
        nearbyStations = stations
    }
}
