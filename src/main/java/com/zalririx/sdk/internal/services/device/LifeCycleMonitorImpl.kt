/*
 * Keeps a foreground flag and passes lifecycle changes on to listeners. onStart and onStop both go
 * through report, which updates the flag, stamps a LifeCycleEvent with the server clock's time and
 * calls each registered listener in turn. isInForeground reads the same flag, which stays false
 * until the first onStart.
 */
package com.zalririx.sdk.internal.services.device

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zalririx.sdk.internal.ActivityEventListener
import com.zalririx.sdk.internal.LifeCycleListener
import com.zalririx.sdk.internal.LifeCycleMonitor
import com.zalririx.sdk.internal.SensorType
import com.zalririx.sdk.internal.ServerClock
import com.zalririx.sdk.internal.domains.events.LifeCycleEvent
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Observes the app process's lifecycle: the app coming to the foreground is reported as ACTIVATED,
 * going to the background as PASSIVATED.
 */
internal class LifeCycleMonitorImpl(private val serverClock: ServerClock) :
    LifeCycleMonitor, DefaultLifecycleObserver {

    /**
     * Being a set, a listener added twice is called once per event; forEach walks a snapshot, so
     * adding or removing during a report takes effect from the next one.
     */
    private val listeners = CopyOnWriteArraySet<LifeCycleListener<LifeCycleEvent>>()
    override val type = SensorType.LIFECYCLE
    /**
     * Volatile so a write made in a lifecycle callback is seen by isInForeground on any thread.
     */
    @Volatile
    private var inForeground = false

    override fun onStart(owner: LifecycleOwner) = report(LifeCycleEvent.LifeCycleState.ACTIVATED)

    override fun onStop(owner: LifecycleOwner) = report(LifeCycleEvent.LifeCycleState.PASSIVATED)

    override fun isInForeground(): Boolean = inForeground

    private fun report(state: LifeCycleEvent.LifeCycleState) {
        // Set before any listener runs, so a listener that calls isInForeground already sees the
        // new state.
        inForeground = state == LifeCycleEvent.LifeCycleState.ACTIVATED
        val event = LifeCycleEvent(state, serverClock.now())
        listeners.forEach { it.onLifeCycleEvent(event) }
    }

    override fun addListener(listener: LifeCycleListener<LifeCycleEvent>) {
        listeners.add(listener)
    }

    override fun removeListener(listener: LifeCycleListener<LifeCycleEvent>) {
        listeners.remove(listener)
    }

    override fun accept(visitor: ActivityEventListener) {
        visitor.onBluetooth(this)
    }

    override fun clearListeners() {
        listeners.clear()
    }
}
