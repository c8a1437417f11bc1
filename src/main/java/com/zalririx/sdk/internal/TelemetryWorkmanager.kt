package com.zalririx.sdk.internal

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.zalririx.sdk.api.domains.Instant
import java.util.concurrent.TimeUnit

/**
 * Schedules the telemetry upload as one unique WorkManager job: schedule() runs it at an instant,
 * flush() at once; either replaces a pending one.
 */
internal class TelemetryWorkmanager(private val workManager: WorkManager) {

    suspend fun schedule(instant: Instant) {
        enqueue((instant.toEpochMilli() - Instant.now().toEpochMilli()).coerceAtLeast(0L))
    }

    suspend fun flush() {
        enqueue(0L)
    }

    private fun enqueue(delayMillis: Long) {
        workManager.enqueueUniqueWork(
            WORK_NAME,
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequestBuilder<UploadWorker>()
                .addTag(WORK_NAME)
                .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
                .build()
        )
    }

    /** Runs the upload that the SDK registered in [upload]; without one there is nothing to send. */
    class UploadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
        override suspend fun doWork(): Result {
            upload?.invoke()
            return Result.success()
        }
    }

    companion object {
        const val WORK_NAME = "TELEMETRY_UPLOAD_WORK"

        @Volatile
        var upload: (suspend () -> Unit)? = null
    }
}
