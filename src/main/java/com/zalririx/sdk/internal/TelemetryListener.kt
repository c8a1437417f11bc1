package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.DataEvent

/**
 * Receives the diagnostic data events that a monitor records.
 */
internal interface TelemetryListener {
    fun record(event: DataEvent)
}
