/*
 * A closed set, so a when over a ZalririxState needs no else branch; the states that carry data
 * (tracker id, reasons, stations, tracker, failure) are data classes and compare equal by their
 * values.
 */
package com.cytadex.zalririx

import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.Tracker
import java.util.EnumSet

/** The check-in journey's state as [ZalririxManager] publishes it, from the SDK's journey listener. */
sealed interface ZalririxState {
    data object Init : ZalririxState
    data object CheckingIn : ZalririxState
    data object CheckingOut : ZalririxState
    data object Closing : ZalririxState
    data class Closed(val trackerId: String) : ZalririxState
    data class NotReady(val reasons: EnumSet<JourneyTracking.NotReadyReason>) : ZalririxState
    data class Ready(val stations: List<Station>) : ZalririxState
    data class Tracking(val tracker: Tracker, val isOutOfCommunity: Boolean) : ZalririxState
    data class TrackingIdle(val reasons: EnumSet<JourneyTracking.TrackingIdleReason>) : ZalririxState
    /**
     * Throwable does not override equals, so two Failure values are equal only when they hold the
     * same exception object.
     */
    data class Failure(val exception: Throwable) : ZalririxState
}
