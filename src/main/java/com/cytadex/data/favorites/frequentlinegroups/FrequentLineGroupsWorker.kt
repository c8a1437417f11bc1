/*
 * Runs the saving of a pushed frequent line groups message as WorkManager work. enqueue packs the
 * message's string pairs into the request's input data, and doWork turns that data back into a
 * string map for saveMessage.
 */
package com.cytadex.data.favorites.frequentlinegroups

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf

/**
 * Saves the frequent line groups that a pushed message named.
 */
class FrequentLineGroupsWorker(
    appContext: Context,
    params: WorkerParameters,
    private val repository: FrequentLineGroupsLocalDataSource,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // toString turns each stored value back into text. Success is reported once saveMessage
        // has returned.
        repository.saveMessage(inputData.keyValueMap.mapValues { it.value.toString() })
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
