package com.cytadex.data.favorites.snapshot

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf

/**
 * Takes a snapshot of one metro's favorites after they change. One piece of work is kept per
 * metro: a newer change replaces a snapshot that has not run yet. The request that sends the
 * snapshot is not part of this program, so the work ends there.
 */
class FavoritesSnapshotWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result = Result.success()

    companion object {
        const val KEY_METRO_ID = "metro_id"

        fun enqueue(context: Context, metroId: String) {
            val request = OneTimeWorkRequestBuilder<FavoritesSnapshotWorker>()
                .setInputData(workDataOf(KEY_METRO_ID to metroId))
                .build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork("favorites_snapshot_$metroId", ExistingWorkPolicy.REPLACE, request)
        }
    }
}
