package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.DataEvent

/**
 * Receives the tracking-idle reasons that a [TrackingIdleMonitor] publishes.
 */
internal fun interface DataEventListener {
    fun onEvent(event: DataEvent)
}
