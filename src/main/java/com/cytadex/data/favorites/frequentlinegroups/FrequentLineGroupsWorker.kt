package com.cytadex.data.favorites.frequentlinegroups

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.cytadex.data.favorites.frequentlinegroups.FrequentLineGroupsRepository.Companion.KEY_LINE_GROUP_IDS
import com.cytadex.data.favorites.frequentlinegroups.FrequentLineGroupsRepository.Companion.KEY_METRO_ID

/**
 * Saves the frequent line groups that a pushed message named.
 */
class FrequentLineGroupsWorker(
    appContext: Context,
    params: WorkerParameters,
    private val repository: FrequentLineGroupsLocalDataSource,
) : CoroutineWorker(appContext, params) {

    /** A message with no metro cannot be placed and is dropped. */
    override suspend fun doWork(): Result {
        val metroId = inputData.getString(KEY_METRO_ID) ?: return Result.failure()
        val lineGroupIds = inputData.getString(KEY_LINE_GROUP_IDS).orEmpty()
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }
        repository.setFrequentLineGroups(metroId, lineGroupIds)
        return Result.success()
    }

    companion object {

        fun enqueue(context: Context, data: Map<String, String>) {
            val request = OneTimeWorkRequestBuilder<FrequentLineGroupsWorker>()
                .setInputData(workDataOf(*data.toList().toTypedArray()))
                .build()
            WorkManager.getInstance(context).enqueue(request)
        }
    }
}
