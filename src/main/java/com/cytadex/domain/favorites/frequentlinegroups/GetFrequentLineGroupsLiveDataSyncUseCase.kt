/*
 * Builds LiveData of frequent line groups for one metro and revision. It takes the favorites
 * repository flow and wraps it in the metro-revision-mismatch retry helper. Failures are sent to
 * the crash reporter and replaced with an empty result, so observers get a value instead of an
 * error.
 */
package com.cytadex.domain.favorites.frequentlinegroups

import dagger.hilt.EntryPoints as MixedAdapter
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.data.favorites.frequentlinegroups.FrequentLineGroupsResult
import com.cytadex.data.gtfs.utils.retryOnMetroRevisionMismatch
import app.favorites.mapping.FavoritesRepositories
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.runBlocking
import metro.GtfsDataProvider

/**
 * Returns frequent line groups as LiveData.
 */
object GetFrequentLineGroupsLiveDataSyncUseCase {
    @JvmStatic
    fun getFrequentLineGroupsLiveData(
        context: Context,
        metroId: String,
        metroRevision: String
    ): LiveData<FrequentLineGroupsResult> {
        // runBlocking covers only the entry-point lookups and flow assembly. The flow itself is
        // collected later by the LiveData while it has active observers.
        return runBlocking {
            val repository = MixedAdapter.get(context, FavoritesRepositories::class.java)
                .frequentLineGroups()
            val gtfsBridge = MixedAdapter.get(context, GtfsDataProvider::class.java).getGtfsUtils()

            // On failure the error is reported and an empty result is emitted instead
            val flow = retryOnMetroRevisionMismatch(
                flow = repository.getFrequentLineGroups(metroId, metroRevision),
                gtfsBridge = gtfsBridge
            ).catch { e ->
                crash.CrashReporter.getInstance().recordException(
                    ApplicationBugException("Failed to load frequent line groups", e)
                )
                emit(FrequentLineGroupsResult(metroId, emptyList()))
            }

            // A result equal to the previous one is dropped, so observers are not notified again
            // with the same data.
            flow.asLiveData().distinctUntilChanged()
        }
    }
}
