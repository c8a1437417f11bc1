package com.zalririx.sdk.internal

/**
 * Gathers the device's idle-state events (screen, power saving) for its listeners.
 */
internal interface IdleAnalyticsMonitor : ListenerMonitor<IdleAnalyticsMonitorHandle>
