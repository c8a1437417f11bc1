package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.JourneyTracking
import java.util.EnumSet

/**
 * Publishes why a running journey is not tracked at the moment.
 */
internal interface TrackingIdleMonitor : ListenerMonitor<DataEventListener> {
    fun publishIdleReasons(trackingIdleReason: EnumSet<JourneyTracking.TrackingIdleReason>)
}
