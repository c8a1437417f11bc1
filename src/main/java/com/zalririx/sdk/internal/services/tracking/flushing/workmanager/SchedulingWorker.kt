/*
 * Turns a scheduling request into an enqueued flushing request by reading the same input keys as
 * FlushingWorker, and returns the new request's id as output under FLUSHING_REQUEST_ID_KEY.
 */
package com.zalririx.sdk.internal.services.tracking.flushing.workmanager

import android.content.Context
import androidx.work.Data
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import java.util.UUID

class SchedulingWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    override fun doWork(): Result = try {
        val trackerId = TrackerId.create(inputData.getString("TRACKER_ID_KEY")!!)
        val interval = Duration.ofMillis(inputData.getLong("INTERVAL_KEY", 30_000L))
        val startImmediately = inputData.getBoolean("START_IMMEDIATELY_KEY", false)
        val useLateEventCall = inputData.getBoolean("LATE_EVENTS_KEY", false)

        val uuid = workScheduler.enqueueFlushing(trackerId, interval, startImmediately, useLateEventCall)
        Result.success(createRequestIdData(uuid))
    } catch (e: Throwable) {
        // Any throwable, such as a missing tracker id, ends in failure rather than retry, so no
        // flushing request is enqueued for this run.
        Result.failure()
    }

    private fun createRequestIdData(workRequestId: UUID) = Data.Builder()
            .putString("FLUSHING_REQUEST_ID_KEY", workRequestId.toString())
            .build()

    private val workScheduler = WorkScheduler(WorkManager.getInstance(appContext))
}
