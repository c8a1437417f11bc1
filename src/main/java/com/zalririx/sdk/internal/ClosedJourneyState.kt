package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.domain.TrackerId

/** The journey of [trackerId] was closed, by the app or the backend. */
internal class ClosedJourneyState(
    val trackerId: TrackerId,
    val closingSource: JourneyTracking.ClosingSource,
) : JourneyState() {
    override val value: Int = 19

    override fun getName(): String = "CLOSED"

    override fun notifyListener(journeyContext: JourneyContext) {
        journeyContext.listener?.onClosed(trackerId, closingSource)
    }
}
