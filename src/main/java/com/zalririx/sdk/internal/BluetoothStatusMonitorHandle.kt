package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.DataEvent

/**
 * A module's listener of the [BluetoothStatusMonitor]: it hears each change of the Bluetooth
 * adapter's state.
 */
internal fun interface BluetoothStatusMonitorHandle {
    fun onEvent(event: DataEvent)
}
