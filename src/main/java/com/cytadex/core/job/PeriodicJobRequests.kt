/*
 * Defines the tags shared by JobManager, JobWorker and JobBroadcastReceiver, and builds periodic
 * requests that satisfy JobManager's tag checks.
 */
package com.cytadex.core.job

import androidx.work.PeriodicWorkRequest
import com.cytadex.data.gtfs.utils.GtfsMetroRevisionsMaintenanceJob
import java.util.concurrent.TimeUnit

internal const val TAG_JOB_MANAGER = "cytadex_job_manager"
internal const val TAG_PERIODIC_JOBS_TAG = "periodic_jobs_tag"
/**
 * Also serves as the unique work name for maintenance runs enqueued by JobBroadcastReceiver.
 */
internal const val TAG_PERIODIC_JOBS_MAINTENANCE = "cytadex_job_manager_maintenance"
internal const val TAG_ONE_TIME_JOBS = "one_time_jobs_tag"
internal const val TAG_PREFIX_JOB_ID = "job_id_"

/**
 * Runs JobWorker once per day within a twelve-hour flex window, tagged so JobManager registers it
 * and JobWorker finds the job by id.
 */
fun GtfsMetroRevisionsMaintenanceJob.createPeriodicWorkRequestBuilder(): PeriodicWorkRequest.Builder =
    PeriodicWorkRequest.Builder(JobWorker::class.java, 1, TimeUnit.DAYS, 12, TimeUnit.HOURS)
        .addTag(TAG_JOB_MANAGER)
        .addTag(TAG_PERIODIC_JOBS_TAG)
        .addTag(TAG_PREFIX_JOB_ID + id)
