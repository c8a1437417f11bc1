/*
 * Contract for a job looked up by id; a non-null periodic request makes JobManager schedule it.
 */
package com.cytadex.core.job

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequest

interface Job2 {
    val id: String

    suspend fun execute(context: Context): ListenableWorker.Result

    fun createPeriodicWorkRequest(): PeriodicWorkRequest? = null
}
