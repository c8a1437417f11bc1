package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.JourneyTracking
import java.util.EnumSet

/** A state that holds why tracking is idle. */
internal interface IdleReasonsProvider {
    fun getReasons(): EnumSet<JourneyTracking.TrackingIdleReason>
}
