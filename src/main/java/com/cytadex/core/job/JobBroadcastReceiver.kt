/*
 * Reacts to any broadcast it is registered for by enqueueing a one-time JobMaintenanceWorker run,
 * which makes JobManager reconcile scheduled periodic jobs with the injected job set. The injected
 * JobManager supplies the application context for WorkManager.
 */
package com.cytadex.core.job

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import dagger.hilt.android.AndroidEntryPoint
import app.filelog.AppLogger
import javax.inject.Inject

@AndroidEntryPoint(BroadcastReceiver::class)
class JobBroadcastReceiver : Hilt_JobBroadcastReceiver() {

    @Inject
    lateinit var jobManager: JobManager

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        AppLogger.d(TAG, "onReceive: %s", intent?.action)

        // Tagging with TAG_JOB_MANAGER puts this request among the infos JobManager fetches, but
        // without TAG_PERIODIC_JOBS_TAG it is filtered out of the registered ids.
        val request = OneTimeWorkRequestBuilder<JobMaintenanceWorker>()
            .addTag(TAG_JOB_MANAGER)
            .addTag(TAG_PERIODIC_JOBS_MAINTENANCE)
            .build()
        // With KEEP, a maintenance run that is still pending or running absorbs repeated
        // broadcasts instead of stacking extra runs.
        WorkManager.getInstance(jobManager.appContext)
            .enqueueUniqueWork(TAG_PERIODIC_JOBS_MAINTENANCE, ExistingWorkPolicy.KEEP, request)
        AppLogger.d(JobManager.TAG, "Enqueue periodic jobs maintenance")
    }

    private companion object {
        const val TAG = "JobBroadcastReceiver"
    }
}
