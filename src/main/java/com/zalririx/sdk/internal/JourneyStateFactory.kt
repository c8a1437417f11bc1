/*
 * Builds a new, unattached JourneyState for each move of JourneyStateManager, which attaches it to
 * the journey context before entering it. The factory keeps no state of its own, so each call
 * gives a fresh instance and only passes its arguments to that state's constructor.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.services.tracking.domain.CheckInParamsWithPositions
import java.util.EnumSet

/** Makes the journey states that [JourneyStateManager] moves between. */
internal class JourneyStateFactory {
    fun initial(): JourneyState = InitialJourneyState()

    fun ready(): JourneyState = ReadyJourneyState()

    /**
     * NotReadyJourneyState stores the given set itself; JourneyStateManager hands in a copy, so
     * later changes to a caller's set don't reach the state.
     */
    fun notReady(reasons: EnumSet<JourneyTracking.NotReadyReason>): JourneyState = NotReadyJourneyState(reasons)

    fun checkingIn(params: CheckInParamsWithPositions): JourneyState = CheckingInJourneyState(params)

    fun tracking(): JourneyState = TrackingJourneyState()

    fun trackingIdle(reasons: EnumSet<JourneyTracking.TrackingIdleReason>): JourneyState = TrackingIdleState(reasons)

    fun checkingOut(reasons: EnumSet<JourneyTracking.CheckingOutReason>): JourneyState = CheckingOutJourneyState(reasons)

    fun closing(): JourneyState = ClosingJourneyState()

    fun closed(trackerId: TrackerId, closingSource: JourneyTracking.ClosingSource): JourneyState =
        ClosedJourneyState(trackerId, closingSource)
}
