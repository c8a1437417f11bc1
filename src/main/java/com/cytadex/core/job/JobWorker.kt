/*
 * Executes one Job2 inside WorkManager by resolving the job from the worker's job id tag through
 * JobManager.jobsById. Any exception, including a missing id or unknown job, is logged and
 * reported, then retried for the first three runs before the worker settles on a final result.
 */
package com.cytadex.core.job

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.cytadex.commons.utils.ApplicationBugException
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.filelog.AppLogger
import crash.CrashReporter

@HiltWorker
class JobWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    val jobManager: JobManager
) : CoroutineWorker(context, workerParams) {

    /**
     * For tags containing "job_id_abc" this returns jobsById["abc"]; a missing tag or unknown id
     * throws IllegalStateException.
     */
    val job: Job2
        get() = tags.firstOrNull { it.startsWith(TAG_PREFIX_JOB_ID) }
            ?.substringAfter(TAG_PREFIX_JOB_ID)
            ?.let { jobId -> jobManager.jobsById[jobId] ?: throw IllegalStateException("Missing job! id=$jobId") }
            ?: throw IllegalStateException("Missing job id!")

    override suspend fun doWork(): Result {
        return try {
            // Resolving the job inside try lets lookup failures take the same retry path as
            // execution failures.
            val job = job
            AppLogger.d(TAG, "Performing job: ${job.id}")
            job.execute(applicationContext)
                .also { AppLogger.d(TAG, "Job ${job.id} result=$it") }
        } catch (e: Exception) {
            AppLogger.e(TAG, e, "Job failure! tags=$tags")
            val crashReporter = CrashReporter.getInstance()
            crashReporter.log("tags=$tags")
            crashReporter.recordException(ApplicationBugException("Job failure!", e))
            // runAttemptCount starts at zero, so runs 0, 1 and 2 retry and the fourth run gives
            // up.
            if (runAttemptCount < 3) {
                Result.retry()
            } else {
                // Once retries are exhausted, only work tagged as one-time reports failure; every
                // other job reports success despite the exception.
                if (TAG_ONE_TIME_JOBS in tags) {
                    Result.failure()
                } else {
                    Result.success()
                }
            }
        }
    }

    private companion object {
        const val TAG = "JobWorker"
    }
}
