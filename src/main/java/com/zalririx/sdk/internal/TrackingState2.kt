/*
 * Maps a JourneyState, selected by its integer value, onto a TrackingState2 variant. Each variant
 * carries the tracker, the not-ready reasons or the closed tracker id where it needs one.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.domain.TrackerId

sealed class TrackingState2 {
    object Initial : TrackingState2()
    object Inactive : TrackingState2()
    object Ready : TrackingState2()
    data class NotReadyState(val reasons: Set<Any>) : TrackingState2()
    data class TrackingIdleState(private val tracker: Tracker) : TrackingState2()
    /**
     * Among the tracker-carrying variants, only this one exposes its tracker publicly.
     */
    data class TrackingState(val tracker: Tracker) : TrackingState2()
    data class CheckingOutState(private val tracker: Tracker) : TrackingState2()
    data class ClosingState(private val tracker: Tracker) : TrackingState2()
    data class ClosedState(private val trackerId: TrackerId) : TrackingState2()
    companion object {
        /**
         * Values 11, 7, 13 and 17 require a non-null tracker, or the !! throws. Values 2 and 19
         * require the matching JourneyState subclass, or the cast throws. Any other value throws a
         * RuntimeException. For example, value 7 with tracker t gives TrackingState(t).
         */
        fun toState(currentState: JourneyState, tracker: Tracker?): TrackingState2 {
            return when (currentState.value) {
                1 -> Initial
                5 -> Inactive
                3 -> Ready
                2 -> NotReadyState((currentState as NotReadyJourneyState).reasons)
                11 -> TrackingIdleState(tracker!!)
                7 -> TrackingState(tracker!!)
                13 -> CheckingOutState(tracker!!)
                17 -> ClosingState(tracker!!)
                19 -> ClosedState((currentState as ClosedJourneyState).trackerId)
                else -> throw RuntimeException("Unexpected Journey State value ${currentState.value}")
            }
        }
    }

}
