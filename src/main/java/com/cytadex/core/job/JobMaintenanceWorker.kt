/*
 * Runs JobManager.maintainPeriodicJobs inside WorkManager, whether enqueued by
 * JobBroadcastReceiver or elsewhere. On any exception it logs the failure, records it with the
 * crash reporter, and asks WorkManager to retry.
 */
package com.cytadex.core.job

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.cytadex.commons.utils.ApplicationBugException
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.filelog.AppLogger
import crash.CrashReporter

@HiltWorker
class JobMaintenanceWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    val jobManager: JobManager
) : Worker(context, workerParams) {

    override fun doWork(): Result {
        return try {
            jobManager.maintainPeriodicJobs()
            Result.success()
        } catch (e: Exception) {
            AppLogger.e(TAG, e, "Jobs Maintenance failure!")
            CrashReporter.getInstance().recordException(ApplicationBugException("Jobs Maintenance failure!", e))
            // Covers the timeout, interruption and failed-lookup exceptions declared by
            // maintainPeriodicJobs as well as the tag checks' IllegalStateException.
            Result.retry()
        }
    }

    private companion object {
        const val TAG = "JobMaintenanceWorker"
    }
}
