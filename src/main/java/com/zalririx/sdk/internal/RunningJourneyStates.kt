package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.internal.services.tracking.domain.CheckInParamsWithPositions
import java.util.EnumSet

/** The tracker tracks the journey. */
internal class TrackingJourneyState : JourneyState() {
    override val value: Int = 7

    override fun getName(): String = "TRACKING"

    override fun notifyListener(journeyContext: JourneyContext) {
        journeyContext.listener?.onTracking(journeyContext.tracker)
    }
}

/** The tracker checks out for the [reasons] given; closing follows once the server is asked. */
internal class CheckingOutJourneyState(
    val reasons: EnumSet<JourneyTracking.CheckingOutReason>
) : JourneyState() {
    override val value: Int = 13

    override fun getName(): String = "CHECKING_OUT"

    override fun notifyListener(journeyContext: JourneyContext) {
        journeyContext.listener?.onCheckingOut(EnumSet.copyOf(reasons))
    }
}

/** The tracker is closing; the closed state follows. */
internal class ClosingJourneyState : JourneyState() {
    override val value: Int = 17

    override fun getName(): String = "CLOSING"

    override fun notifyListener(journeyContext: JourneyContext) {
        journeyContext.listener?.onClosing()
    }
}

/** A check-in with its [params] has been asked for; the server opens the tracker. */
internal class CheckingInJourneyState(val params: CheckInParamsWithPositions) : JourneyState() {
    override val value: Int = 5

    override fun getName(): String = "CHECKING_IN"

    override fun notifyListener(journeyContext: JourneyContext) {
        journeyContext.listener?.onCheckingIn()
    }
}
