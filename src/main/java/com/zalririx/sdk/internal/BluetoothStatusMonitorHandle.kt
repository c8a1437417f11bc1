package com.zalririx.sdk.internal

/**
 * A module's listener of the [BluetoothStatusMonitor].
 */
internal interface BluetoothStatusMonitorHandle
