/*
 * While started, listens to high-accuracy position events and fetches nearby stations for them. It
 * fetches when the device has moved more than 100 from the last accepted position, as measured by
 * distanceBetween, or when the last request is older than the refresh interval. Requests run on
 * the SDK coroutine scope, only while the app is in the foreground, and their results or failures
 * go to the station listener. A failure clears the position and request time, so the next event
 * retries.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel
import com.zalririx.sdk.internal.domains.events.PositionEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.zalririx.sdk.internal.ApiResult

internal class StationDiscoveryTracker(
    private val positionMonitor: PositionMonitor,
    private val stationHttpAdapter: StationHttpAdapter,
    private val foregroundChecker: ForegroundChecker,
    private val wallClock: WallClock,
    private val sdkScope: CoroutineScope
) : StationTracker, AdditionalCommunitiesListener {

    private var lastRequestTime: Instant? = null
    private var lastPosition: PositionEvent? = null
    private var stationListener: StationListener? = null
    /**
     * Sent with each request; it only records whether any additional community ids are set.
     */
    private var communityFilter = AdditionalCommunityFlag()

    /**
     * With no previous position every event counts as moved. Otherwise, a distance of 150 passes
     * and 80 does not.
     */
    private fun isMovedEnough(event: PositionEvent, previous: PositionEvent?) =
        previous == null || event.distanceBetween(previous) > 100F

    internal fun setLastPosition(value: PositionEvent?) {
        lastPosition = value
    }

    internal fun getLastPosition() = lastPosition


    private val positionListener: PositionMonitorHandle = object : PositionMonitorHandle {
        override fun accuracyLevel(): PositioningAccuracyLevel = PositioningAccuracyLevel.HIGH

        // A null request time counts as stale, so the first event after start, stop or a failure
        // passes this check.
        private fun isStale() =
            lastRequestTime == null || lastRequestTime!!.durationTo(wallClock.now()) > StationTracker.refreshInterval

        override fun onPositionEvent(event: PositionEvent) {
            // The position is stored before the foreground check. In the background, the position
            // therefore advances while the request time does not.
            if (isMovedEnough(event, getLastPosition()) || isStale()) {
                setLastPosition(event)
                fetchStations(event)
            }
        }
    }

    override fun start() = positionMonitor.addListener(positionListener)

    /**
     * Clearing both values makes the first position event after the next start trigger a fetch.
     */
    override fun stop() {
        lastRequestTime = null
        setLastPosition(null)
        positionMonitor.removeListener(positionListener)
    }

    fun setStationListener(value: StationListener?) {
        stationListener = value
    }

    override fun onAdditionalCommunityIdsChanged(additionalCommunityIds: List<String>) {
        communityFilter = AdditionalCommunityFlag(additionalCommunityIds.isNotEmpty())
    }

    private fun fetchStations(event: PositionEvent) {
        if (foregroundChecker.isInForeground()) {
            // The time is set when the request is launched, not when it completes, so events
            // arriving meanwhile see it as fresh.
            lastRequestTime = wallClock.now()

            sdkScope.launch {
                when (val result = stationHttpAdapter.fetchNearbyStations(event.position, communityFilter)) {
                    is ApiResult.Success -> {
                        // The timestamp is taken when the result arrives, not when the request was
                        // sent.
                        TimedStationsWithPosition(
                            wallClock.now(),
                            result.value,
                            event.position,
                            event.accuracy
                        ).also { stationListener?.onStationUpdate(it) }
                    }
                    is ApiResult.Failure -> {
                        // Resetting both values makes the next position event fetch again.
                        setLastPosition(null)
                        lastRequestTime = null
                        StationFetchFailure(result.error.throwable).also { stationListener?.onStationUpdate(it) }
                    }
                }
            }
        }
    }

    companion object
}
