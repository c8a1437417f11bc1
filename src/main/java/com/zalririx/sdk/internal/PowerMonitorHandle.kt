package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.events.PowerEvent

/**
 * Receives the device's power-saving events.
 */
internal abstract class PowerMonitorHandle {
    abstract fun onPowerEvent(event: PowerEvent)
}
