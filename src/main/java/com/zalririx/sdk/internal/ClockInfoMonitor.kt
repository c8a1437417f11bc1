package com.zalririx.sdk.internal

/**
 * Reports the device clock's settings (its time zone) to its listeners.
 */
internal interface ClockInfoMonitor : ListenerMonitor<ClockInfoMonitorHandle>
