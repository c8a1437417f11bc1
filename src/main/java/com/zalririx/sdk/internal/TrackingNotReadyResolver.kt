/*
 * Converts not-ready reasons into resolution actions, and only TRACKING_ELSEWHERE yields one, a
 * CloseTrackerResolution. Invoking that action launches a coroutine in the SDK scope. The
 * coroutine fetches the current tracker, requests all its events, refreshes the active-tracker
 * monitor when that request succeeds, and reports true or false to the callback. A failure at
 * either request reports false.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.tracking.NotReadyResolution
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.ApiResult
import com.zalririx.sdk.internal.adapters.https.model.TrackerDataRest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TrackingNotReadyResolver(
    private val trackerHttpAdapter: TrackerHttpAdapter,
    private val eventsHttpAdapter: EventsHttpAdapter,
    private val trackerActiveMonitor: TrackerActiveMonitor,
    private val sdkScope: CoroutineScope
) {

    /**
     * Success is rewrapped as a TrackerId, and a failure is passed on unchanged.
     */
    private suspend fun fetchTracker(): ApiResult<*, *> =
        when (val result = TrackerDataSource.getTracker(trackerHttpAdapter)) {
            is ApiResult.Success -> ApiResult.Success(TrackerId.create((result.value as TrackerDataRest).id))
            is ApiResult.Failure -> result
        }

    /**
     * Each invocation launches a fresh coroutine, so invoking one resolution twice runs the whole
     * sequence twice.
     */
    private fun createCallback(): ((Boolean) -> Unit) -> Unit = { resolutionCallback: (Boolean) -> Unit ->
        sdkScope.launch {

            val trackerResult = fetchTracker()
            val closeResult = when (trackerResult) {
                is ApiResult.Success -> {
                    val result = eventsHttpAdapter.getAllTrackerEvents(trackerResult.value as TrackerId)
                    // Only refresh the active tracker state when the server call went through
                    if (result is ApiResult.Success) {
                        trackerActiveMonitor.handleTrackerData()
                    }
                    result
                }
                is ApiResult.Failure -> trackerResult
            }

            when (closeResult) {
                is ApiResult.Success -> resolutionCallback(true)
                is ApiResult.Failure -> resolutionCallback(false)
            }
        }
    }

    fun resolveNotReadyReasons(
        notReadyReasons: Set<JourneyTracking.NotReadyReason>
    ): List<CloseTrackerResolution> = notReadyReasons.mapNotNull { reason ->
        when (reason) {
            // Other reasons are dropped, so the list may be empty; because the input is a set it
            // holds at most one entry.
            JourneyTracking.NotReadyReason.TRACKING_ELSEWHERE -> CloseTrackerResolution(createCallback())
            else -> null
        }
    }

    class CloseTrackerResolution(
        private val block: ((Boolean) -> Unit) -> Unit
    ) : NotReadyResolution.CloseTracker() {
        override fun invoke(callback: ((Boolean) -> Unit)?) {
            // A null callback becomes a no-op, so the work still runs and the outcome is
            // discarded.
            block(callback ?: {})
        }
    }
}
