/*
 * Records per-activity confidences for a tracking event serialized under "activity". Callers fill
 * them by assigning Play Services DetectedActivity values.
 */
package com.zalririx.sdk.internal.domains.events

import com.google.android.gms.location.DetectedActivity
import com.zalririx.sdk.internal.ClockOffset
import com.zalririx.sdk.internal.domains.TrackingEventSource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The recognised activity: each kind's confidence, 0 to 100. Setting [activity] records one
 * detected activity's confidence under its kind.
 */
@Serializable
@SerialName("activity")
internal class ActivityEvent : TrackingEvent {
    /**
     * Each count stays 0 until a detected activity of that kind is assigned.
     */
    var inVehicle: Int = 0
    var onBicycle: Int = 0
    var onFoot: Int = 0
    var walking: Int = 0
    var running: Int = 0
    var still: Int = 0
    var unknown: Int = 0

    /**
     * Marked Transient, so only the seven counts reach the JSON, not the DetectedActivity itself.
     */
    @Transient
    var activity: DetectedActivity? = null
        set(value) {
            field = value
            // Each assignment sets one count and leaves the others. For example, WALKING at 70 and
            // then STILL at 20 leaves walking 70 and still 20. Null, or another kind such as
            // TILTING, changes no count.
            when (value?.type) {
                DetectedActivity.IN_VEHICLE -> inVehicle = value.confidence
                DetectedActivity.ON_BICYCLE -> onBicycle = value.confidence
                DetectedActivity.ON_FOOT -> onFoot = value.confidence
                DetectedActivity.WALKING -> walking = value.confidence
                DetectedActivity.RUNNING -> running = value.confidence
                DetectedActivity.STILL -> still = value.confidence
                DetectedActivity.UNKNOWN -> unknown = value.confidence
                else -> {}
            }
        }

    constructor(source: TrackingEventSource, timestamp: ClockOffset) : super(source, timestamp)
}
