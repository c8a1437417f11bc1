/*
 * Builds each ClockInfoEvent from clockSettings' time zone id and the server clock's current time.
 * Only the event a newly added listener gets is flagged fromCheckin. Listener changes run under a
 * lock on the list, so the receiver's registration follows the list's emptiness. Broadcasts are
 * delivered without that lock.
 */
package com.zalririx.sdk.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.events.ClockInfoEvent
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells each listener the device's time zone when it is added (the check-in's clock info), and all
 * listeners each change of it, timed by the server clock; registered with the system only while
 * at least one listener exists.
 */
internal class ClockInfoMonitorImpl(
    private val context: Context,
    private val serverClock: ServerClock,
    private val clockSettings: PaymentMethodMapper
) : BroadcastReceiver(), ClockInfoMonitor {

    private val listeners = CopyOnWriteArrayList<ClockInfoMonitorHandle>()
    override val type = SensorType.CLOCK_INFO

    /**
     * The intent itself is not read. The zone comes from clockSettings at the moment the broadcast
     * is delivered.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val event = event(fromCheckin = false)
        listeners.forEach { it.onEvent(event) }
    }

    private fun event(fromCheckin: Boolean) =
        ClockInfoEvent(fromCheckin, clockSettings.timeZoneId(), TrackingEventSource.APP, serverClock.now())

    override fun addListener(listener: ClockInfoMonitorHandle) {
        synchronized(listeners) {
            listeners += listener
            // Only the step from empty to one listener registers for ACTION_TIMEZONE_CHANGED.
            if (listeners.size == 1) {
                context.registerReceiver(this, IntentFilter(Intent.ACTION_TIMEZONE_CHANGED))
            }
        }
        // This runs after the lock is released, so the listener's code runs without holding it.
        // Only the new listener gets this fromCheckin event; the others hear nothing.
        listener.onEvent(event(fromCheckin = true))
    }

    override fun removeListener(listener: ClockInfoMonitorHandle) {
        synchronized(listeners) {
            if (listeners.remove(listener) && listeners.isEmpty()) {
                context.unregisterReceiver(this)
            }
        }
    }

    override fun clearListeners() {
        synchronized(listeners) {
            // Skipping an empty list avoids unregistering a receiver that isn't registered.
            if (listeners.isNotEmpty()) {
                listeners.clear()
                context.unregisterReceiver(this)
            }
        }
    }

    override fun accept(visitor: ActivityEventListener) = visitor.onLocation(this)
}
