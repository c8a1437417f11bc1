package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.OutOfCommunityListener
import com.zalririx.sdk.internal.domains.events.PositionEvent

/**
 * Utility class for out of community position detection.
 *
 * After 3 filtered position updates outside the detection area [area], the [OutOfCommunityListener] is notified.
 * A position inside the area discards the pending positions.
 * After a notification the detector stays silent for a cooldown period, unless [reset] is called.
 *
 * @param area The area the positions are checked against.
 */
internal class OutOfCommunityDetector(
    private val area: Area,
    private val positionFilter: PositionFilter = PositionFilter(),
) {
    private var cooldownStart: Instant? = null

    private val recentPositions = mutableListOf<PositionEvent>()

    /**
     * With no listener set, detection and cooldown still run, but nobody is notified.
     */
    private var outOfCommunityListener: OutOfCommunityListener? = null

    private fun startCooldown() {
        cooldownStart = Instant.now()
    }

    /**
     * The cooldown check comes first, so positions during a cooldown are neither filtered nor
     * counted.
     */
    fun handlePosition(positionEvent: PositionEvent) {
        if (isCoolingDown()) {
            return
        }

        if (!positionFilter.accepts(positionEvent)) {
            return
        }

        // An accepted position inside the area resets the count, so the 3 outside positions must
        // be consecutive.
        if (area.contains(GeoJsonMapper.toGeoPosition(positionEvent.position))) {
            recentPositions.clear()
        } else {
            recentPositions.add(positionEvent)
            if (recentPositions.size >= 3) {
                // make sure to start a fresh set and a fresh cooldown
                recentPositions.clear()
                // The cooldown starts before the listener is notified, so a listener that calls
                // reset() clears it again.
                startCooldown()
                outOfCommunityListener?.onOutOfCommunity()
            }
        }
    }

    /**
     * Reset the detector state, clearing pending positions and cooldown period.
     */
    fun reset() {
        cooldownStart = null
        recentPositions.clear()
    }

    /**
     * The bound is inclusive: 300 000 ms after the start still counts as cooling down, 300 001 ms
     * does not.
     */
    fun isCoolingDown() =
        cooldownStart?.let { startTime ->
            startTime.durationTo(Instant.now()).toMillis() <= 300_000 // 5 minutes
        } ?: false

    fun setOutOfCommunityListener(outOfCommunityListener: OutOfCommunityListener?) {
        this.outOfCommunityListener = outOfCommunityListener
    }

    companion object
}
