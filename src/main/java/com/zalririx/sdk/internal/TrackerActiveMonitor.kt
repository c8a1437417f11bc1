/*
 * Polls the tracker at a fixed interval and reacts to each result. The lifecycle listener
 * registered at construction starts polling on ACTIVATED only when the journey state lists
 * TRACKING_ELSEWHERE, and it stops polling on PASSIVATED. An unowned tracker marks the journey not
 * ready. A NOT_FOUND error while still tracking elsewhere stops polling and notifies the state
 * listener and the not-found handler, and each of these is skipped when it is null.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.domains.events.LifeCycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal open class TrackerActiveMonitor(
    private val trackerHttpAdapter: TrackerHttpAdapter,
    private var stateListener: JourneyStateManager?,
    private var notFoundHandler: TrackerNotFoundHandler?,
    private val lifeCycleMonitor: LifeCycleMonitor,
    private val sdkScope: CoroutineScope,
    private val pollIntervalMillis: Long = 15_000L,
) {

    private val tag = "TrackerActiveMonitor"
    /**
     * This is non-null only while a polling loop runs; startPolling checks it to avoid launching a
     * second loop, and stopPolling clears it.
     */
    private var job: Job? = null

    init {
        observeLifeCycle()
    }

    fun startPolling() {
        if (job != null) return
        job = sdkScope.launch {
            while (isActive) {
                // The delay comes first, so the first check happens one interval after start, for
                // example 15 s with the default.
                delay(pollIntervalMillis)
                handleTrackerData()
            }
        }
    }

    fun stopPolling() {
        job?.cancel()
        job = null
    }

    private fun observeLifeCycle() {
        lifeCycleMonitor.addListener(object : LifeCycleListener<LifeCycleEvent> {
            override fun onLifeCycleEvent(event: LifeCycleEvent) {
                when (event.lifeCycleState) {
                    LifeCycleEvent.LifeCycleState.ACTIVATED -> if (isTrackingElsewhere()) {
                        startPolling()
                    }

                    LifeCycleEvent.LifeCycleState.PASSIVATED -> stopPolling()
                    else -> Unit
                }
            }
        })
    }

    fun setStateListener(listener: JourneyStateManager?) {
        stateListener = listener
    }

    fun setNotFoundHandler(handler: TrackerNotFoundHandler?) {
        notFoundHandler = handler
    }

    suspend fun handleTrackerData() {
        when (val result = TrackerDataSource.getTracker(trackerHttpAdapter)) {
            is ApiResult.Success -> {
                // An owned tracker changes nothing; only an unowned one reports
                // TRACKING_ELSEWHERE.
                if (!result.value.owned) {
                    stateListener?.handleNotReady(JourneyTracking.NotReadyReason.TRACKING_ELSEWHERE)
                }
            }

            is ApiResult.Failure -> {
                val error = result.error
                // Other failures, or NOT_FOUND once the state no longer lists TRACKING_ELSEWHERE,
                // are ignored and polling continues.
                if (error.kind == ErrorResponseInternal.Kind.NOT_FOUND_ERROR && isTrackingElsewhere()) {
                    stopPolling()
                    stateListener?.handleTrackerGone()
                    notFoundHandler?.onNotFound()
                }
            }
        }
    }

    private fun isTrackingElsewhere(): Boolean {
        // False when there is no listener or the state is not a NotReadyJourneyState.
        val notReady = stateListener?.state() as? NotReadyJourneyState
        return notReady?.reasons?.contains(JourneyTracking.NotReadyReason.TRACKING_ELSEWHERE) == true
    }
}
