/*
 * Rebuilds the most recent itinerary in a metro's history. It reads the first item of the
 * refreshed history while holding a lock on the shared cache, reloads that item's itinerary
 * through ItineraryLoader, and wraps the outcome in a LatestItineraryResult.
 */
package app.data

import android.content.Context
import collections.CollectionUtils
import app.history.ItineraryHistoryCache
import app.callbacks6.ItineraryLoader
import loaders.CacheLoader
import app.result.LatestItineraryResult
import com.cytadex.app.ApplicationUtils
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.history.itinerary.LatestItineraryItem
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.network.model.ServerId
import com.cytadex.request.RequestContext

/**
 * Loads the latest itinerary from the itinerary history.
 */
class LatestItineraryLoader : CacheLoader() {

    override fun loadFromServer(requestContext: RequestContext, appDataManager: AppDataManager, metroId: ServerId, connTimeout: Long): LatestItineraryResult {
        val context: Context = requestContext.androidContext
        val itineraryHistoryCache = ApplicationUtils.get(context, CytadexAppApplication::class.java).moduleRegistry.get(ItineraryHistoryCache::class.java)

        // Refresh and read both run under the cache's monitor, so they cannot interleave with
        // other code that synchronizes on the same cache. An empty history returns a result whose
        // item is null.
        val latestItineraryItem = synchronized(itineraryHistoryCache) {
            CollectionUtils.firstOrNull(itineraryHistoryCache.getItineraryHistory(context, metroId).apply {
                refresh()
            }.items) as LatestItineraryItem?
        } ?: return LatestItineraryResult(context, metroId, null)

        // A failed reload yields null instead of throwing, so the caller still receives a result,
        // just one with no itinerary.
        val itinerary = try {
            ItineraryLoader.load(requestContext, appDataManager.getPart("METRO_CONTEXT"), latestItineraryItem.itinerary)
        } catch (e: Exception) {
            null
        }

        // The rebuilt item keeps the original creationTime and time and replaces only the
        // itinerary.
        val itineraryItem = if (itinerary != null) LatestItineraryItem(latestItineraryItem.creationTime, latestItineraryItem.time, itinerary) else null
        return LatestItineraryResult(context, metroId, itineraryItem)
    }
}
