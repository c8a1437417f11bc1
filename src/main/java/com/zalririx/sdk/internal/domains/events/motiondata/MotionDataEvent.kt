/*
 * A serializable tracking event tagged "motionData" that pairs a summary of a motion data window
 * with its computed feature map.
 */
package com.zalririx.sdk.internal.domains.events.motiondata

import com.zalririx.sdk.internal.ClockOffset
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("motionData")
internal class MotionDataEvent : TrackingEvent {
    val window: MotionDataWindow
    val features: MotionDataFeatures

    /**
     * The source is always APP. The caller supplies only the timestamp, which is passed on to the
     * base event.
     */
    constructor(
        window: MotionDataWindow,
        features: MotionDataFeatures,
        timestamp: ClockOffset
    ) : super(TrackingEventSource.APP, timestamp) {
        this.window = window
        this.features = features
    }
}
