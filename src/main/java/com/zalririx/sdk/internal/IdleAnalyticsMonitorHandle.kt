package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.DataEvent

/**
 * Receives the idle-state events that an [IdleAnalyticsMonitor] gathers from its reporters.
 */
internal fun interface IdleAnalyticsMonitorHandle {
    fun onEvent(event: DataEvent)
}
