package com.cytadex.data.dordenex

import androidx.work.ListenableWorker
import androidx.work.y_2
import com.cytadex.core.job.PeriodicJobRequests
import com.cytadex.data.gtfs.utils.GtfsMetroRevisionsMaintenanceJob
import servicealertslocal.DordeNexLocalDataSource
import twitterfeedslocal.TwitterFeedsLocalDataSource

/**
 * Prunes alert and Twitter feed stores against the same revision map, so both keep data for
 * identical revisions.
 */
class DordeNexCleanerJob(
    private val dordeNexLocalDataSource: DordeNexLocalDataSource,
    private val twitterFeedsLocalDataSource: TwitterFeedsLocalDataSource,
) : GtfsMetroRevisionsMaintenanceJob() {

    override val id: String
        get() = "com.cytadex.data.dordenex.cleaner"

    override fun createPeriodicWorkRequest(): y_2 = PeriodicJobRequests.newBuilder(this).build()

    override suspend fun doInBackground(revisions: LinkedHashMap<MetroRevisionType, String>): ListenableWorker.Result {
        dordeNexLocalDataSource.cleanAllExcept(revisions)
        twitterFeedsLocalDataSource.cleanAllExcept(revisions)
        // Success is reported only after both cleanups return without throwing.
        return ListenableWorker.Result.success()
    }
}
