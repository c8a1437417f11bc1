package com.zalririx.sdk.internal

/**
 * A part of the SDK that listens to monitors: it puts its listener of each kind it needs into the
 * builder, and the monitor hub adds or removes them at each monitor.
 */
internal fun interface MonitorModule {
    fun register(builder: MonitorRegistryBuilder)
}
