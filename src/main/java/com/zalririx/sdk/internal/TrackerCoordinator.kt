package com.zalririx.sdk.internal

import android.app.Notification
import com.zalririx.sdk.internal.domains.events.CheckoutReason
import com.zalririx.sdk.internal.domains.events.PositionEvent
import com.zalririx.sdk.internal.services.tracking.TrackersManager
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Hands a tracker's check-out to the trackers manager, at the server clock's time, and keeps the
 * latest position that its [TrackerPositionListener] hands on.
 */
internal class TrackerCoordinator(
    private val trackersManager: TrackersManager,
    private val serverClock: ServerClock,
) {
    private val trackingListeners = CopyOnWriteArraySet<TrackingListener>()

    /** The journey's side: it checks out on the user's behalf and enters checking out with its tracker. */
    fun addTrackingListener(listener: TrackingListener) {
        trackingListeners += listener
    }

    /** [listener] hears how the journey's trackers fare. */
    fun addTrackerListener(listener: JourneyTrackingListener) = trackersManager.addListener(listener)

    /** The check-out warnings are among the trackers' warnings that [handler] hears. */
    fun setCheckoutWarningHandler(handler: JourneyTrackingListener) = trackersManager.addListener(handler)

    /** The journey checks out for the user; [force] repeats a check-out already under way. */
    fun checkOut(force: Boolean) = trackingListeners.forEach { it.checkOut(force) }

    fun checkOut(tracker: TrackerImpl, reason: CheckoutReason) {
        trackingListeners.forEach { it.onCheckingOut(reason) }
        trackersManager.checkOut(tracker, reason, serverClock.now())
    }

    /** The notification that the tracking shows while it runs in the foreground. */
    @Volatile
    var serviceNotification: Notification? = null
        private set

    fun updateServiceNotification(notification: Notification) {
        serviceNotification = notification
    }

    @Volatile
    var lastPosition: PositionEvent? = null
        private set

    fun onPosition(event: PositionEvent) {
        lastPosition = event
    }
}
