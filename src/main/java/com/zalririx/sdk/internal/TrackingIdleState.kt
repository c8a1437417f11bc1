/*
 * Journey state for tracking idle that holds the set of reasons for the pause. On entry it stops
 * location and sensor updates and starts an idle timeout. When notifying, it passes the reasons to
 * the journey listener and to the event store.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.Tracker
import java.util.EnumSet

internal class TrackingIdleState(
    private var reasons: EnumSet<JourneyTracking.TrackingIdleReason>,
) : JourneyState(),
    IdleReasonsProvider {

    var tracker: Tracker? = null

    /**
     * Uses the tracker's own timeout when it is a TrackerImpl that returns one; a null tracker
     * gives 180000 ms, three minutes. Any other Tracker type makes the cast throw.
     */
    private fun getIdleTimeout(): Duration = (tracker as TrackerImpl?)?.idleTimeout() ?: Duration.ofMillis(180000L)

    override fun getReasons(): EnumSet<JourneyTracking.TrackingIdleReason> = reasons

    override fun attach(journeyContext: JourneyContext) {
        super.attach(journeyContext)
        tracker = journeyContext.tracker
    }

    override fun getName(): String = "TRACKING_IDLE"

    override val value: Int = 11

    override fun notifyListener(journeyContext: JourneyContext) {
        journeyContext.listener?.onTrackingIdle(journeyContext.tracker, reasons)
        journeyContext.eventStore()?.publishIdleReasons(reasons)
    }

    /**
     * The tracker is set in attach, so if enter runs before attach the three-minute default
     * timeout is used.
     */
    override fun enter() {
        super.enter()
        context().stopLocationUpdates()
        context().stopSensorUpdates()
        context().startIdleTimeout(getIdleTimeout())
    }
}
