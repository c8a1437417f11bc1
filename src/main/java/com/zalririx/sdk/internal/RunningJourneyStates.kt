package com.zalririx.sdk.internal

/** The tracker tracks the journey. */
internal class TrackingJourneyState : JourneyState() {
    override val value: Int = 7

    override fun getName(): String = "TRACKING"

    override fun notifyListener(journeyContext: JourneyContext) {
        journeyContext.listener?.onTracking(journeyContext.tracker)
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
