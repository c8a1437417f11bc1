package com.cytadex.app.home.dashboard.suggestions

import android.content.Context
import android.location.Location

import kotlinx.coroutines.t0_2
import kotlinx.coroutines.withContext

/**
 * Runs fetchStopsIdsBlock in the context given by t0_2.a rather than the caller's.
 */
suspend fun fetchStopsIds(context: Context, location: Location, radius: Int): Set<String> {
    return withContext(t0_2.a) {
        fetchStopsIdsBlock(context, location, radius)
    }
}
