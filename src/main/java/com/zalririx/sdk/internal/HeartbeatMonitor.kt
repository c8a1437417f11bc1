package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.internal.domains.events.HeartbeatEvent

/**
 * Sends a heartbeat event at each interval while a journey is tracked.
 */
internal interface HeartbeatMonitor {
    fun start(interval: Duration, heartbeatEventDispatcher: (HeartbeatEvent) -> Unit)

    fun stop()
}
