/*
 * Raises the LocationOutdated warning when start is not called again within 12 minutes. Each start
 * cancels the previous wait, reschedules the ticker for now plus 12 minutes, and launches a
 * collector that takes the first tick and adds the warning. It then clears any warning already
 * shown. stop cancels both the scheduled tick and the collector.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

internal class LocationOutdatedMonitor(
    private val warningManager: WarningManager,
    private val ticker: Clock2,
    private val sdkScope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider2
) {
    private var job: Job? = null
    private val locationTimeoutMillis = TimeUnit.MINUTES.toMillis(12)

    fun start() {
        // Cancelling the old collector first keeps at most one pending warning per monitor.
        job?.cancel()

        // add the locationTimeoutMillis to the current time to trigger the warning
        ticker.stop()
        ticker.setOffset(ApiResultMapper.plusDuration(Instant.now(), Duration.ofMillis(locationTimeoutMillis)))
        job = sdkScope.launch(dispatcherProvider.defaultDispatcher) {
            // take(1) ends the collector after the first tick, so one timeout adds the warning
            // once.
            ticker.ticks()
                .take(1)
                .onEach {
                    showWarning()
                }
                .collect()
        }

        // Runs after the new wait is launched, so each start clears a previously raised warning.
        warningManager.removeWarnings(setOf(JourneyTracking.Warning.LocationOutdated))
    }

    private fun showWarning() {
        warningManager.addWarnings(setOf(JourneyTracking.Warning.LocationOutdated))
    }

    fun stop() {
        ticker.stop()
        job?.cancel()
    }
}
