package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.events.ClockInfoEvent

/**
 * Receives the device clock's events from a [ClockInfoMonitor].
 */
internal fun interface ClockInfoMonitorHandle {
    fun onEvent(event: ClockInfoEvent)
}
