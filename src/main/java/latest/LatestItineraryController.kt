package latest

import android.content.Context
import app.history.ItineraryHistoryCache
import com.cytadex.app.history.itinerary.LatestItineraryItem
import com.cytadex.network.model.ServerId

/**
 * The app data part "LATEST_ITINERARY_CONTROLLER": keeps the user's latest itinerary of a metro in
 * its itinerary history, where the latest itinerary loader reads it back.
 */
class LatestItineraryController(
    private val context: Context,
    private val historyCache: ItineraryHistoryCache,
    private val metroId: ServerId
) {

    /** Replaces the metro's latest itinerary with [item] and stores it. */
    fun set(item: LatestItineraryItem) {
        // The loader reads the history while holding the same lock.
        synchronized(historyCache) {
            val history = historyCache.getItineraryHistory(context, metroId)
            history.items.clear()
            history.items.add(item)
            history.save()
        }
    }
}
