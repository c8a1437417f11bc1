/*
 * Returns the first frequent line groups result for a metro and revision, blocking the caller
 * until the flow emits it. The repository flow is wrapped in the metro-revision-mismatch retry
 * helper. Failures in that flow are sent to the crash reporter and become an empty result instead
 * of being thrown.
 */
package com.cytadex.domain.favorites.frequentlinegroups

import dagger.hilt.EntryPoints as MixedAdapter
import android.content.Context
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.data.favorites.frequentlinegroups.FrequentLineGroupsResult
import com.cytadex.data.gtfs.utils.retryOnMetroRevisionMismatch
import app.favorites.mapping.FavoritesRepositories
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import metro.GtfsDataProvider

object GetFrequentLineGroupsSyncUseCase {
    @JvmStatic
    fun getFrequentLineGroups(context: Context, metroId: String, metroRevision: String): FrequentLineGroupsResult {
        // first() cancels the flow after one value. If the flow completes without emitting,
        // first() throws NoSuchElementException.
        return runBlocking {
            val repository = MixedAdapter.get(context, FavoritesRepositories::class.java)
                .frequentLineGroups()
            val gtfsBridge = MixedAdapter.get(context, GtfsDataProvider::class.java).getGtfsUtils()

            // On failure the error is reported and an empty result is emitted instead
            retryOnMetroRevisionMismatch(
                flow = repository.getFrequentLineGroups(metroId, metroRevision),
                gtfsBridge = gtfsBridge
            ).catch { e ->
                crash.CrashReporter.getInstance().recordException(
                    ApplicationBugException("Failed to load single frequent line groups", e)
                )
                emit(FrequentLineGroupsResult(metroId, emptyList()))
            }.first()
        }
    }
}
