package com.cytadex.app.home.dashboard.suggestions

import android.content.Context
import android.location.Location
import com.cytadex.network.model.ServerId

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs fetchStopsIdsBlock in the context given by Dispatchers.Default rather than the caller's.
 */
suspend fun Context.fetchStopsIds(location: Location, radius: Int): List<ServerId> {
    return withContext(Dispatchers.Default) {
        fetchStopsIdsBlock(this@fetchStopsIds, location, radius)
    }
}
