/*
 * Turns sets of tracking idle reasons into "trackingIdleReason" data events stamped with server
 * time and pushes them to registered listeners. Each publish builds an event whose attributes hold
 * the enum names. It is compared with the last published event, and if it is not a duplicate it is
 * stored and sent to every listener. Adding, removing, clearing and dispatching all hold the
 * listener set's lock.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.internal.domains.DataEvent
import com.zalririx.sdk.internal.domains.TrackingEventSource
import java.util.Collections
import java.util.EnumSet
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

internal class TrackingIdleEventPublisher(
    private val serverClock: ServerClock
) : TrackingIdleMonitor {

    companion object {
        private const val TAG = "gg"

        /**
         * Reasons ["A", "B"] produce the attributes {"reason": ["A", "B"]}.
         */
        fun createIdleEvent(serverClock: ServerClock, reasons: List<String>): DataEvent = DataEvent(
            "trackingIdleReason",
            buildJsonObject {
                putJsonArray("reason") {
                    reasons.forEach {
                        add(it)
                    }
                }
            },
            TrackingEventSource.APP,
            serverClock.now()
        )
    }

    private val state = SensorType.TRACKING_IDLE

    override val type: SensorType
        get() = state

    private var currentEvent: DataEvent? = null
    private val listeners = Collections.synchronizedSet(HashSet<DataEventListener>())

    override fun addListener(listener: DataEventListener) {
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    override fun removeListener(listener: DataEventListener) {
        listener.hashCode()
        listeners.size
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    override fun accept(visitor: ActivityEventListener) {
        visitor.onPower(this)
    }

    override fun publishIdleReasons(trackingIdleReason: EnumSet<JourneyTracking.TrackingIdleReason>) {

        // EnumSet iterates in declaration order, so the same set always yields the same list and
        // therefore equal attributes.
        val reasons = trackingIdleReason.map { it.name }
        val event = createIdleEvent(serverClock, reasons)

        // Only the last published event counts. Skipped duplicates leave currentEvent unchanged,
        // so identical sets at 0 ms, 600 ms and 1200 ms publish at 0 and 1200: the third is 1200
        // ms after the stored one.
        if (currentEvent != null && currentEvent!!.isDuplicate(event)) {
            return
        }

        currentEvent = event

        // Iterating a synchronized set is not atomic, so the explicit lock keeps add or remove
        // from changing it mid-dispatch.
        synchronized(listeners) {
            listeners.forEach { listener ->
                listener.onEvent(event)
            }
        }
    }

    override fun clearListeners() {
        synchronized(listeners) {
            listeners.clear()
        }
    }

    // Same data published again within one second counts as a duplicate
    private fun DataEvent.isDuplicate(other: DataEvent): Boolean {
        if (this.attributes != other.attributes) {
            return false
        }

        val timeBetweenEvents = this.timestamp.durationTo(other.timestamp)
        return timeBetweenEvents < Duration.ofMillis(1000)
    }
}
