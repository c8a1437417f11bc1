/*
 * Saves telemetry events through a SQLite adapter and hands scheduling and flushing to a work
 * manager, partly driven by lifecycle events. The constructor registers a lifecycle listener.
 * Activation then schedules work from the current instant, and passivation flushes pending
 * telemetry unless isTracking() returns true. isTracking is a mutable lambda read at each
 * passivation, so it can be swapped after construction.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.domains.events.LifeCycleEvent
import com.zalririx.sdk.internal.domains.telemetry.TelemetryEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TelemetryRelay(
    private val telemetrySqliteAdapter: TelemetrySqliteAdapter,
    private val telemetryWorkmanager: TelemetryWorkmanager,
    private val lifeCycleMonitor: LifeCycleMonitor,
    var isTracking: () -> Boolean,
    private val sdkScope: CoroutineScope,
) : TelemetryService {

    init {
        // Registers once per instance, before any other member is used.
        observeLifeCycle()
    }

    private fun observeLifeCycle() {
        lifeCycleMonitor.addListener(object : LifeCycleListener<LifeCycleEvent> {
            override fun onLifeCycleEvent(event: LifeCycleEvent) {
                when(event.lifeCycleState) {
                    LifeCycleEvent.LifeCycleState.ACTIVATED -> {
                        // schedule is a suspend function and the callback is not, so it runs in a
                        // coroutine on sdkScope.
                        sdkScope.launch {
                            schedule(Instant.now())
                        }
                    }
                    LifeCycleEvent.LifeCycleState.PASSIVATED -> {
                        // Evaluated when the event arrives, so the flush is skipped for as long as
                        // tracking is reported.
                        if (!isTracking()) {
                            sdkScope.launch { telemetryWorkmanager.flush() }
                        }
                    }
                    else -> {}
                }
            }
        })
    }

    override suspend fun store(event: TelemetryEvent) {
        telemetrySqliteAdapter.saveEvent(event)
    }

    override suspend fun schedule(instant: Instant) {
        telemetryWorkmanager.schedule(instant)
    }
}
