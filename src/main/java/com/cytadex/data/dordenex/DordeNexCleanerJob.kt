/*
 * Periodic background job that hands a revisions map to two local data sources, the alert store
 * and the Twitter feed store, through each one's cleanAllExcept. The base class declares
 * doInBackground and the revisions it receives; this class fixes only the job id, the work request
 * and which stores get cleaned.
 */
package com.cytadex.data.dordenex

import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequest
import com.cytadex.core.job.createPeriodicWorkRequestBuilder
import com.cytadex.data.gtfs.utils.GtfsMetroRevisionsMaintenanceJob
import servicealertslocal.DordeNexLocalDataSource
import twitterfeedslocal.TwitterFeedsLocalDataSource

class DordeNexCleanerJob(
    private val dordeNexLocalDataSource: DordeNexLocalDataSource,
    private val twitterFeedsLocalDataSource: TwitterFeedsLocalDataSource,
) : GtfsMetroRevisionsMaintenanceJob() {

    /**
     * Fixed string id for this job, exposed to the base class.
     */
    override val id: String
        get() = "com.cytadex.data.dordenex.cleaner"

    override fun createPeriodicWorkRequest(): PeriodicWorkRequest = createPeriodicWorkRequestBuilder().build()

    override suspend fun doInBackground(revisions: LinkedHashMap<String, Set<String>>): ListenableWorker.Result {
        // The two cleanups run in order; if the first throws, the second is skipped and no success
        // result is returned.
        dordeNexLocalDataSource.cleanAllExcept(revisions)
        twitterFeedsLocalDataSource.cleanAllExcept(revisions)
        return ListenableWorker.Result.success()
    }
}
