package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel
import com.zalririx.sdk.internal.domains.events.PositionEvent

/**
 * Holds the positions that a check-in sends: the valid positions from [positionSource] of the last
 * station validity period. A tracking or idle journey's positions go to its tracker instead.
 */
internal class LocationHolder(
    private val positionSource: PositionMonitor,
    private val journeyStateManager: JourneyStateManager,
    private val locationVerifier: LocationVerifier,
) : PositionMonitorHandle {
    private val positions = ArrayDeque<PositionEvent>()

    override fun accuracyLevel(): PositioningAccuracyLevel = PositioningAccuracyLevel.BALANCED

    override fun onPositionEvent(event: PositionEvent) {
        val value = journeyStateManager.state().value
        if (value == 7 || value == 11 || !locationVerifier.isValid(event)) return
        synchronized(positions) {
            positions.addLast(event)
            while (positions.first().timestamp.durationTo(event.timestamp) > StationValidity.maxStationAge()) {
                positions.removeFirst()
            }
        }
    }

    fun positions(): List<PositionEvent> = synchronized(positions) { positions.toList() }
}
