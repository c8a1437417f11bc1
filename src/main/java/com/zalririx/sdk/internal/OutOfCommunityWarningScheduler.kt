/*
 * Raises the out-of-community warning and clears it again once five minutes pass with no new
 * report.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.JourneyTracking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class OutOfCommunityWarningScheduler(
    private val warningManager: WarningManager,
    private val sdkScope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider2
) {
    private var timerJob: Job? = null
    companion object {
        private const val WARNING_DISPATCH_TIMEOUT_MILLIS: Long = 5 * 60 * 1000
    }
    private fun scheduleWarningTimeout() {
        // Cancelling the previous timer makes each report restart the window, so the warning is
        // removed only 5 * 60 * 1000 = 300000 ms after the latest report.
        timerJob?.cancel()
        timerJob = sdkScope.launch(dispatcherProvider.defaultDispatcher) {
            delay(WARNING_DISPATCH_TIMEOUT_MILLIS)
            warningManager.removeWarnings(listOf(JourneyTracking.Warning.OutOfCommunity))
        }
    }
    fun reportOutOfCommunity() {
        warningManager.addWarnings(listOf(JourneyTracking.Warning.OutOfCommunity))
        scheduleWarningTimeout()
    }
}
