/*
 * Defines a serializable tracking event, tagged "lifeCycle", that records one app lifecycle state.
 * Every instance is attributed to the app source and carries the timestamp passed to its
 * constructor.
 */
package com.zalririx.sdk.internal.domains.events

import com.zalririx.sdk.internal.ClockOffset
import com.zalririx.sdk.internal.domains.TrackingEventSource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/*
 * Tracking event reporting a lifecycle state
 */
@Serializable
@SerialName("lifeCycle")
internal class LifeCycleEvent : TrackingEvent {

    /**
     * Serialized under the key "state", using the lowercase names declared on the enum constants
     * below.
     */
    @SerialName("state")
    val lifeCycleState: LifeCycleState

    constructor(
        lifeCycleState: LifeCycleState,
        timestamp: ClockOffset
    ) : super(TrackingEventSource.APP, timestamp) {
        this.lifeCycleState = lifeCycleState
    }

    @Serializable
    enum class LifeCycleState {
        @SerialName("activated")
        ACTIVATED,
        @SerialName("passivated")
        PASSIVATED,
        @SerialName("started")
        STARTED,
        @SerialName("crashed")
        CRASHED
    }
}
