package com.zalririx.sdk.api.services.beout

/**
 * The automatic check-out once the user has left the vehicle (be-out): the SDK plans it when the
 * server finds the user out, and performs it when the countdown ends.
 */
interface BeOutService {
    val beOutState: BeOutState

    fun handleNotification(payload: BeOutNotificationPayload)

    fun registerBeOutServiceListener(listener: BeOutServiceListener)

    fun unregisterBeOutServiceListener(listener: BeOutServiceListener)
}
