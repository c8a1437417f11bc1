package com.zalririx.sdk.internal

/**
 * Watches the device's Bluetooth for its listeners.
 */
internal interface BluetoothStatusMonitor : ListenerMonitor<BluetoothStatusMonitorHandle>
