package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.domain.TrackerId

/** Tells the SDK's own receivers, inside the app, what the flushing of a tracker's events came to. */
interface DeviceInfoStorage {
    fun publish(action: String, trackerId: TrackerId)
}
