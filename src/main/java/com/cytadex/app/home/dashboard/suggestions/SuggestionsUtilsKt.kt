package com.cytadex.app.home.dashboard.suggestions

import android.content.Context
import android.location.Location

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs fetchStopsIdsBlock in the context given by Dispatchers.Default rather than the caller's.
 */
suspend fun fetchStopsIds(context: Context, location: Location, radius: Int): Set<String> {
    return withContext(Dispatchers.Default) {
        fetchStopsIdsBlock(context, location, radius)
    }
}
