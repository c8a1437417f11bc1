package com.zalririx.sdk.api.services.tracking

import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import java.util.EnumSet

/** The journey's state as the SDK's state flow gives it: one value for each state the listener hears. */
sealed class SdkState {
    object CheckingIn : SdkState()

    data class CheckingOut(val reasons: EnumSet<JourneyTracking.CheckingOutReason>) : SdkState()

    data class Closed(val trackerId: TrackerId, val closingSource: JourneyTracking.ClosingSource) : SdkState()

    object Closing : SdkState()

    data class NotReady(val reasons: EnumSet<JourneyTracking.NotReadyReason>) : SdkState()

    data class Ready(val nearbyStations: List<Station>) : SdkState()

    object Sync : SdkState()

    data class Tracking(val tracker: Tracker) : SdkState()

    data class TrackingIdle(val tracker: Tracker, val reasons: EnumSet<JourneyTracking.TrackingIdleReason>) : SdkState()
}
