/*
 * Keeps WorkManager's periodic work in step with the injected set of Job2 instances. It reads
 * unfinished work tagged as periodic jobs, decodes job ids from their tags, enqueues requests for
 * known jobs not yet registered, and cancels registered ids no longer in the set. Unique work
 * names and tags built here must match those from createPeriodicWorkRequestBuilder and the lookup
 * in JobWorker.
 */
package com.cytadex.core.job

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.WorkManager
import com.google.common.collect.ImmutableSet
import com.cytadex.app.InjectableCytadexApplication
import app.filelog.AppLogger
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class JobManager(val appContext: InjectableCytadexApplication, jobs: ImmutableSet<Job2>) {

    /**
     * associateBy keeps the last job for a duplicate id, so only one of two jobs sharing an id is
     * ever scheduled or executed.
     */
    val jobsById = jobs.associateBy { job -> job.id }

    /**
     * Blocks the calling thread for up to five seconds on the work-info query, so it belongs on a
     * worker thread such as JobMaintenanceWorker's.
     */
    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    fun maintainPeriodicJobs() {
        val workManager = WorkManager.getInstance(appContext)

        // Fetch registered periodic jobs
        val periodicWorkInfos = workManager.getWorkInfosByTag(TAG_JOB_MANAGER).get(5, TimeUnit.SECONDS)
        // Only non-finished infos carrying the periodic tag count; a tag "job_id_abc" yields id
        // "abc", and a cancelled or failed request drops out so it can be registered again.
        val registeredJobIds = periodicWorkInfos
            .asSequence()
            .filter { workInfo -> TAG_PERIODIC_JOBS_TAG in workInfo.tags }
            .filterNot { workInfo -> workInfo.state.isFinished }
            .flatMap { workInfo -> workInfo.tags }
            .filter { tag -> tag.startsWith(TAG_PREFIX_JOB_ID) }
            .map { tag -> tag.removePrefix(TAG_PREFIX_JOB_ID) }
            .toSet()
        // Jobs whose createPeriodicWorkRequest returns null are skipped and never count as
        // registered, so they are revisited on every maintenance run.
        AppLogger.d(TAG, "performPeriodicJobsMaintenance: jobIds=${jobsById.keys}, registeredJobIds=$registeredJobIds")

        // Register new periodic jobs
        jobsById
            .asSequence()
            .filterNot { (jobId, _) -> jobId in registeredJobIds }
            .forEach { (_, job) ->
                job.createPeriodicWorkRequest()
                    ?.also { workRequest ->

                        // Validate registered request tags
                        workRequest.tags.run {
                            // A failed check throws IllegalStateException, abandoning the
                            // remaining registrations and all cancellations for this run.
                            check(TAG_JOB_MANAGER in this && TAG_PERIODIC_JOBS_TAG in this) {
                                "Missing mandatory tag! Please use Job.createPeriodicWorkRequestBuilder(...)"
                            }
                            // Without a job id tag the enqueued work would be invisible to the
                            // registered-id scan and JobWorker could not resolve its job.
                            check(any { tag -> tag.startsWith(TAG_PREFIX_JOB_ID) }) {
                                "Missing mandatory tag! Please use Job.createPeriodicWorkRequestBuilder(...)"
                            }
                        }

                        // We do not update the periodic work request
                        workManager.enqueueUniquePeriodicWork(
                            TAG_JOB_MANAGER + "_" + TAG_PREFIX_JOB_ID + job.id,
                            ExistingPeriodicWorkPolicy.KEEP,
                            workRequest
                        )
                        // The unique name, for example "cytadex_job_manager_job_id_abc" for id
                        // "abc", is built the same way when cancelling.
                        AppLogger.d(TAG, "Scheduled periodic job: ${job.id}")
                    }
            }

        // Cancel outdated periodic jobs
        registeredJobIds
            .asSequence()
            .filterNot { jobId -> jobId in jobsById }
            .forEach { jobId ->
                workManager.cancelUniqueWork(
                    TAG_JOB_MANAGER + "_" + TAG_PREFIX_JOB_ID + jobId
                )
                // Cancellation only reaches work enqueued under the same unique name pattern used
                // for registration above.
                AppLogger.d(TAG, "Removed periodic job: $jobId")
            }
    }

    internal companion object {
        const val TAG = "JobManager"
    }
}
