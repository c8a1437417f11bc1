/*
 * Fans DataEvents out from a fixed set of idle state reporters to registered handles. It attaches
 * a callback to every reporter when the first handle arrives and clears them when the last one
 * leaves. Registration changes run under a lock on the listener list so the size check and the
 * start or stop step happen together, while delivery iterates the copy-on-write list without
 * locking.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.DataEvent
import java.util.concurrent.CopyOnWriteArrayList

internal class EventDispatcher(
    private val observers: List<IdleStateReporter>,
) : IdleAnalyticsMonitor {

    /**
     * Duplicates are kept: adding one handle twice needs two removals before the reporters are
     * cleared.
     */
    private val listeners = CopyOnWriteArrayList<IdleAnalyticsMonitorHandle>()
    override val type = SensorType.IDLE_ANALYTICS

    private fun onFirstListenerAdded() {
        observers.forEach {
            try {
                // Each reporter gets the same callback, which forwards events to whatever handles
                // are registered at delivery time.
                it.setListener { event -> dispatchToListeners(event) }
            } catch (e: Throwable) {
                // a failing reporter does not stop the others from being started
                e.message
            }
        }
    }

    private fun onNoListeners() {
        observers.forEach(IdleStateReporter::clearListener)
    }

    override fun addListener(listener: IdleAnalyticsMonitorHandle) {
        listener.hashCode()
        synchronized(listeners) {
            listeners += listener
            if (listeners.size == 1) {
                onFirstListenerAdded()
            }
        }
    }

    override fun removeListener(listener: IdleAnalyticsMonitorHandle) {
        listener.hashCode()
        synchronized(listeners) {
            listeners.remove(listener)
            if (listeners.isEmpty()) {
                onNoListeners()
            }
        }
    }

    private fun dispatchToListeners(event: DataEvent) {
        listeners.forEach { handler ->
            handler.onEvent(event)
        }
    }

    override fun clearListeners() {
        synchronized(listeners) {
            listeners.clear()
            // Runs inside the lock, and runs even when no listeners were registered.
            onNoListeners()
        }
    }

    /**
     * Passes this dispatcher to the visitor's onBeacon.
     */
    override fun accept(visitor: ActivityEventListener) = visitor.onBeacon(this)

    companion object
}
