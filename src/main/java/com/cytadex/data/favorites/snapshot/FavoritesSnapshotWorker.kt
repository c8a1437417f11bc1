package com.cytadex.data.favorites.snapshot

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.cytadex.core.aws.kinesis.KinesisManager
import com.cytadex.data.favorites.frequentlinegroups.FrequentLineGroupsRepository
import com.cytadex.data.favorites.linegroup.FavoriteLineGroupsRepository
import com.cytadex.data.favorites.location.FavoriteLocationsRepository
import com.cytadex.data.favorites.routes.FavoriteRoutesRepository
import com.cytadex.data.favorites.stop.FavoriteStopsRepository
import com.cytadex.data.gtfs.metrorevision.MetroRevisionInfoRepository
import com.cytadex.data.user.UserRepository

/**
 * Takes a snapshot of one metro's favorites after they change. One piece of work is kept per
 * metro: a newer change replaces a snapshot that has not run yet. The application component builds
 * it with the Kinesis sender and the user, metro revision and favourites repositories; the message
 * that sends the snapshot is not part of this program, so the work ends there.
 */
class FavoritesSnapshotWorker(
    appContext: Context,
    params: WorkerParameters,
    private val kinesisManager: KinesisManager,
    private val userRepository: UserRepository,
    private val metroRevisionInfoRepository: MetroRevisionInfoRepository,
    private val favoriteLocationsRepository: FavoriteLocationsRepository,
    private val favoriteLineGroupsRepository: FavoriteLineGroupsRepository,
    private val favoriteStopsRepository: FavoriteStopsRepository,
    private val favoriteRoutesRepository: FavoriteRoutesRepository,
    private val frequentLineGroupsRepository: FrequentLineGroupsRepository,
) : CoroutineWorker(appContext, params) {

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
