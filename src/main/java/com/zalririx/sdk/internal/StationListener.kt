package com.zalririx.sdk.internal

/** Hears the nearby stations each time they are found again. */
internal fun interface StationListener {
    fun onStations(stations: TimedStations)
}
