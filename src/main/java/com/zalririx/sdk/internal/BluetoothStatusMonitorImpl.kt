/*
 * Maps each Bluetooth state broadcast to a `bluetoothStatus` DataEvent whose JSON holds the
 * state's name, and hands that one event to every listener. Listener changes run under a lock on
 * the list, so the receiver's registration is switched in step with the list going from empty to
 * one entry and back. onReceive walks the copy-on-write list without that lock.
 */
package com.zalririx.sdk.internal

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.zalririx.sdk.internal.domains.DataEvent
import com.zalririx.sdk.internal.domains.TrackingEventSource
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Registered with the system only while at least one listener exists; tells its listeners each
 * change of the Bluetooth adapter's state, timed by the server clock.
 */
internal class BluetoothStatusMonitorImpl(
    private val context: Context,
    private val serverClock: ServerClock
) : BroadcastReceiver(), BluetoothStatusMonitor {

    private val listeners = CopyOnWriteArrayList<BluetoothStatusMonitorHandle>()
    override val type = SensorType.BLUETOOTH_STATUS

    override fun onReceive(context: Context, intent: Intent) {
        // An intent without EXTRA_STATE reads as BluetoothAdapter.ERROR. That value, like any
        // other unlisted one, takes the else branch and returns without sending an event.
        val state = when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            BluetoothAdapter.STATE_ON -> "on"
            BluetoothAdapter.STATE_OFF -> "off"
            BluetoothAdapter.STATE_TURNING_ON -> "turningOn"
            BluetoothAdapter.STATE_TURNING_OFF -> "turningOff"
            else -> return
        }
        // The event is built once, so every listener receives the same instance.
        val event = DataEvent(
            "bluetoothStatus",
            buildJsonObject { put("state", state) },
            TrackingEventSource.APP,
            serverClock.now()
        )
        // The copy-on-write list lets this loop run while other threads add or remove listeners;
        // the loop sees a snapshot.
        listeners.forEach { it.onEvent(event) }
    }

    override fun addListener(listener: BluetoothStatusMonitorHandle) {
        synchronized(listeners) {
            listeners += listener
            // The size is checked after adding, so only the step from empty to one entry registers
            // the receiver. Adding the same listener twice leaves two entries, and a single
            // removal then keeps the receiver registered.
            if (listeners.size == 1) {
                context.registerReceiver(this, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
            }
        }
    }

    override fun removeListener(listener: BluetoothStatusMonitorHandle) {
        synchronized(listeners) {
            // Unregisters only when this call removed an entry and left the list empty. Removing a
            // listener that isn't in the list does nothing.
            if (listeners.remove(listener) && listeners.isEmpty()) {
                context.unregisterReceiver(this)
            }
        }
    }

    override fun clearListeners() {
        synchronized(listeners) {
            // The emptiness check keeps unregisterReceiver from being called when the receiver
            // isn't registered.
            if (listeners.isNotEmpty()) {
                listeners.clear()
                context.unregisterReceiver(this)
            }
        }
    }

    override fun accept(visitor: ActivityEventListener) = visitor.onIdle(this)
}
