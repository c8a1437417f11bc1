package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.beout.BeOutNotificationPayload

/**
 * What moves the be-out state machine: a clock tick, a be-out status from the server, a change
 * of the journey's tracking state, the end of the countdown and the user's abort.
 */
internal sealed class BeOutEvent {
    object PollTick : BeOutEvent()

    object TimerFired : BeOutEvent()

    object UserAbortRequested : BeOutEvent()

    data class NotificationReceived(val payload: BeOutNotificationPayload) : BeOutEvent()

    data class TrackingStateChanged(val state: TrackingState2) : BeOutEvent()
}
