package com.zalririx.sdk.internal.services.beout

import com.zalririx.sdk.api.services.beout.BeOutNotificationPayload

/** Asks the server for a tracker's be-out status. */
internal interface BeOutHttpAdapter {
    suspend fun fetchStatus(trackerId: String): BeOutNotificationPayload
}
