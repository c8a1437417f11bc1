/*
 * Two Java-callable entry points read a metro's favourite line groups from the same private
 * stream: one blocks for the first value, the other exposes LiveData. Both get their repositories
 * through Hilt entry points on the given context, retry when the metro revision doesn't match, and
 * fall back to an empty result after reporting the failure.
 */
package com.cytadex.domain.favorites.linegroups

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import app.favorites.mapping.FavoritesRepositories
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.data.favorites.linegroup.FavoriteLineGroups
import com.cytadex.data.gtfs.utils.retryOnMetroRevisionMismatch
import crash.CrashReporter
import dagger.hilt.EntryPoints as EntryPointResolver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import metro.GtfsDataProvider

/** On failure the error is reported and an empty [FavoriteLineGroups] is emitted instead. */
private fun favoriteLineGroups(context: Context, metroId: String, metroRevision: String, message: String): Flow<FavoriteLineGroups> {
    val gtfsBridge = EntryPointResolver.get(context, GtfsDataProvider::class.java).getGtfsUtils()
    return EntryPointResolver.get(context, FavoritesRepositories::class.java).lineGroups()
        .getFavoriteLinesGroupStream(metroId, metroRevision)
        .retryOnMetroRevisionMismatch(gtfsBridge)
        .catch {
            // catch sits after the retry, so only errors the retry gives up on are reported; the
            // stream then completes after the empty fallback.
            CrashReporter.getInstance().recordException(ApplicationBugException(message, it))
            emit(FavoriteLineGroups(metroId, listOf()))
        }
}

/** Reads a metro's favourite line groups once, blocking the calling thread. */
object GetFavoriteLineGroupsSyncUseCase {
    /**
     * runBlocking holds the caller's thread until the first value or the fallback arrives, so a
     * call from the main thread stalls it.
     */
    @JvmStatic
    fun getFavoriteLineGroups(context: Context, metroId: String, metroRevision: String): FavoriteLineGroups =
        runBlocking { favoriteLineGroups(context, metroId, metroRevision, "Failed to load single favorite line groups").first() }
}

/** A metro's favourite line groups as LiveData that emits only changed values. */
object GetFavoriteLineGroupsLiveDataSyncUseCase {
    @JvmStatic
    fun getFavoriteLineGroupsLiveData(context: Context, metroId: String, metroRevision: String): LiveData<FavoriteLineGroups> =
        favoriteLineGroups(context, metroId, metroRevision, "Failed to load favorite line groups").asLiveData().distinctUntilChanged()
}
