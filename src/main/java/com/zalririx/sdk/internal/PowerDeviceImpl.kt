/*
 * Listeners come in through onEvent. The first one registers a receiver for battery and power-save
 * broadcasts, and report turns each broadcast into a PowerEvent for every listener. Removing the
 * last listener, or calling stop, unregisters the receiver through release. lastEvent is the state
 * that both paths share: a new listener gets it at once, and release clears it.
 */
package com.zalririx.sdk.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.PowerManager
import com.zalririx.sdk.internal.domains.events.PowerEvent
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Reports the battery level, whether the device is plugged in and whether power saving is on. The
 * system broadcasts are received while at least one listener is added; an event equal to the last
 * one is not reported again.
 */
internal class PowerDeviceImpl(
    private val context: Context,
    private val serverClock: ServerClock,
) : PowerDevice() {

    /**
     * The add and remove calls that decide whether the receiver is registered are synchronized on
     * this set, so only the first add registers it and only the last remove releases it.
     */
    private val listeners = CopyOnWriteArraySet<PowerMonitorHandle>()
    var lastEvent: PowerEvent? = null
        private set

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val battery = if (intent.action == Intent.ACTION_BATTERY_CHANGED) {
                intent
            } else {
                // A power-save change carries no battery extras, so the last sticky battery
                // broadcast is read instead; a null receiver only returns it.
                context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            }
            report(battery)
        }
    }

    private fun report(battery: Intent?) {
        val level = battery?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = battery?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        // A level of 45 with a scale of 100 gives 0.45; a level or scale that is missing reads as
        // -1 and gives 0.
        val event = PowerEvent(
            if (level >= 0 && scale > 0) level.toFloat() / scale else 0f,
            (battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0,
            powerManager?.isPowerSaveMode == true,
            serverClock.now(),
        )
        if (event == lastEvent) return
        lastEvent = event
        listeners.forEach { it.onPowerEvent(event) }
    }

    override fun addListener(listener: ActivityEventListener) {
        listener.onClock(this)
    }

    override fun onEvent(event: PowerMonitorHandle) {
        lastEvent?.let { event.onPowerEvent(it) }
        synchronized(listeners) {
            // Registering for the sticky battery broadcast delivers it at once, so the first
            // listener gets an event right away.
            if (listeners.add(event) && listeners.size == 1) {
                val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)
                context.registerReceiver(receiver, filter)
            }
        }
    }

    override fun remove(event: PowerMonitorHandle) {
        synchronized(listeners) {
            if (listeners.remove(event) && listeners.isEmpty()) {
                release()
            }
        }
    }

    override fun stop() {
        listeners.clear()
        release()
    }

    override fun release() {
        lastEvent = null
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // as when stop comes with no listener; that exception is ignored.
        try {
            context.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
        }
    }
}
