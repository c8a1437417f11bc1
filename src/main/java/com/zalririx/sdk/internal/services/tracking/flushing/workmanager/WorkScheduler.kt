/*
 * Implements TrackingScheduler on WorkManager with two kinds of one-time work. Scheduling requests
 * run SchedulingWorker under the unique name and tag SCHEDULER_WORK, and flushing requests run
 * FlushingWorker under the unique name and tag FLUSHING_WORK_TAG. A scheduling request calls
 * enqueueFlushing, and each flush calls back into scheduleRecurring or scheduleLateEvents, forming
 * a cycle that cancelAll ends. Because both names are unique work, each name holds a single
 * request at a time.
 */
package com.zalririx.sdk.internal.services.tracking.flushing.workmanager

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.TrackingScheduler
import java.util.UUID
import java.util.concurrent.TimeUnit

class WorkScheduler(private val workManager: WorkManager) : TrackingScheduler {
    /**
     * This skips SchedulingWorker and enqueues a flush directly with zero delay, replacing any
     * flush already queued.
     */
    override fun scheduleFlushing(trackerId: TrackerId, interval: Duration): UUID {
        return enqueueFlushing(trackerId, interval, true, false)
    }

    /**
     * Passing false means SchedulingWorker enqueues its flush with the KEEP policy and a delay of
     * one interval. The id returned is the scheduling request's, not the flush's.
     */
    override fun scheduleRecurring(trackerId: TrackerId, interval: Duration): UUID {
        val schedulingRequest = buildSchedulingRequest(trackerId, interval, false)

        workManager.enqueueUniqueWork(
            "SCHEDULER_WORK",
            ExistingWorkPolicy.REPLACE,
            schedulingRequest
        )

        return schedulingRequest.id
    }

    /**
     * REPLACE drops any pending recurring scheduling request, so a closed tracker gets the
     * late-event pass in place of another recurring one.
     */
    override fun scheduleLateEvents(trackerId: TrackerId) {
        val schedulingRequest = buildSchedulingRequest(
            trackerId = trackerId,
            // start immediately; interval unused for this type of scheduling
            interval = Duration.ofMillis(10_000L),
            startImmediately = true,
            useLateEventCall = true
        )

        workManager.enqueueUniqueWork(
            "SCHEDULER_WORK",
            ExistingWorkPolicy.REPLACE,
            schedulingRequest
        )
    }

    private fun buildSchedulingRequest(
        trackerId: TrackerId,
        interval: Duration,
        startImmediately: Boolean,
        useLateEventCall: Boolean = false
    ) = OneTimeWorkRequestBuilder<SchedulingWorker>()
        .setInputData(
            FlushingWorker.createInputData(
                trackerId,
                interval,
                startImmediately,
                useLateEventCall
            )
        )
        .addTag("SCHEDULER_WORK")
        .build()

    /**
     * This cancels both kinds of work by tag, which stops the scheduling and flushing cycle.
     */
    override fun cancelAll() {
        workManager.cancelAllWorkByTag("SCHEDULER_WORK")
        workManager.cancelAllWorkByTag("FLUSHING_WORK_TAG")
    }

    fun enqueueFlushing(
        trackerId: TrackerId,
        interval: Duration,
        startImmediately: Boolean,
        useLateEventsCall: Boolean
    ): UUID {
        // Immediate requests replace any queued flush. Delayed ones leave an existing queued or
        // running flush in place, and the new request is dropped.
        val existingWorkPoilicy = if (startImmediately) {
            ExistingWorkPolicy.REPLACE
        } else {
            ExistingWorkPolicy.KEEP
        }

        val flushingRequest = buildFlushingRequest(
            trackerId,
            interval,
            startImmediately,
            useLateEventsCall
        )

        workManager.enqueueUniqueWork(
            "FLUSHING_WORK_TAG",
            existingWorkPoilicy,
            flushingRequest
        )

        return flushingRequest.id
    }

    private fun buildFlushingRequest(
        trackerId: TrackerId,
        interval: Duration,
        startImmediately: Boolean,
        useLateEventsCall: Boolean
    ): OneTimeWorkRequest {
        // For example, startImmediately false with a 30-second interval gives an initial delay of
        // 30,000 ms.
        val initialDelay = if (startImmediately) {
            0L
        } else {
            interval.toMillis()
        }

        return OneTimeWorkRequestBuilder<FlushingWorker>()
            .addTag("FLUSHING_WORK_TAG")
            .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10L, TimeUnit.SECONDS)
            .setConstraints(
                Constraints(
                    requiredNetworkType = NetworkType.CONNECTED
                )
            )
            .setInputData(
                FlushingWorker.createInputData(
                    trackerId,
                    interval,
                    startImmediately,
                    useLateEventsCall
                )
            )
            .build()
    }
}
