package com.cytadex.domain.gtfs.transitstop

import android.content.Context
import android.util.ArraySet
import dagger.hilt.EntryPoints as MixedAdapter
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.EmptyCoroutineContext
import metro.GtfsDataProvider
import metro.TransitStop

/**
 * Synchronous wrapper around the transit stop repository lookup.
 *
 * Resolves the metro language, loads the requested stops and returns them keyed by stop id.
 * [runBlocking] runs on the calling thread, so the caller is responsible for invoking this
 * on a non-main thread.
 */
@Throws(InterruptedException::class)
fun getTransitStopsByIds(
    context: Context,
    metroId: String,
    metroRevision: String,
    stopIds: ArraySet<String>,
): Map<String, TransitStop> = runBlocking(EmptyCoroutineContext) {
    val transitStopRepository = MixedAdapter.get(context, GtfsDataProvider::class.java).getTransitStopRepository()
    val metroLanguage = MixedAdapter.get(context, GtfsDataProvider::class.java).getUserPreferencesRepository().getPreferredLanguage(metroId)
    // Duplicate stop ids in the result keep the last stop returned. Requested ids the repository
    // doesn't return are simply absent from the map, so callers must handle missing keys.
    transitStopRepository.getTransitStops(metroId, metroRevision, metroLanguage, stopIds).associateBy { it.id }
}
