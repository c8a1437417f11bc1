/*
 * Finds the ids of transit stops within a radius of the user. The radius is split into map tiles,
 * each tile's stops are requested in parallel on the IO dispatcher, and the results are merged and
 * filtered by exact distance.
 */
package com.cytadex.app.home.dashboard.suggestions

import android.content.Context
import android.location.Location
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.extension.getRequestContext
import com.cytadex.map.items.MapItem
import com.cytadex.map.items.MapItemsRequest
import com.cytadex.network.model.ServerId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

/**
 * supervisorScope keeps one failing tile request from cancelling the others, so the runCatching
 * below drops just that tile.
 */
internal suspend fun fetchStopsIdsBlock(context: Context, userLocation: Location, radius: Int): List<ServerId> = supervisorScope {
    val requestContext = context.getRequestContext()

    val location = LatLonE6.fromLocation(userLocation)
    val tiles = MapItemsRequest.getTilesInRadius(location, radius)

    val tilesDeferred = tiles.map { tile ->
        async(Dispatchers.IO) { MapItemsRequest(requestContext, MapItem.Type.STOP, tile).execute().items }
    }

    // Tiles that failed to load are skipped
    tilesDeferred.map { runCatching { it.await() } }
        .asSequence()
        .mapNotNull { it.getOrNull() }
        .flatten()
        .filter { item ->
            item.location.distanceTo(location) < radius
        }.map(MapItem::id)
        .toList()
}
