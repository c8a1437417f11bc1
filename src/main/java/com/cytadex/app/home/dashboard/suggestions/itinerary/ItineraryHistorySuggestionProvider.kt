package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.app.Application
import app.base.MetroContext
import app.history.ItineraryHistoryCache
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.CytadexAppContext
import com.cytadex.app.home.dashboard.suggestions.LatestRouteSuggestion
import com.cytadex.app.home.dashboard.suggestions.SuggestionCard
import com.cytadex.app.home.dashboard.suggestions.SuggestionCardsBuffer
import com.cytadex.commons.appdata.awaitAppData
import com.cytadex.extension.appDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suggests the user's latest itinerary in the metro: the one the latest itinerary controller keeps in
 * the metro's itinerary history. Its card searches that route again (the first commit names no other
 * source of the latest route card).
 */
class ItineraryHistorySuggestionProvider : FavoriteSuggestionProvider() {
    override val suggestionKey: String
        get() = "suggestion_latest_route"

    override suspend fun load(application: Application, buffer: SuggestionCardsBuffer): SuggestionCard = withContext(Dispatchers.IO) {
        val metroContext: MetroContext = application.appDataManager.awaitAppData("METRO_CONTEXT")
        val historyCache = CytadexAppContext.fromContext(application, CytadexAppApplication::class.java).moduleRegistry.get(ItineraryHistoryCache::class.java)
        // The controller writes the history while holding the same lock.
        val latest = synchronized(historyCache) {
            historyCache.getItineraryHistory(application, metroContext.metroInfo.metroId).items.firstOrNull()
        } ?: return@withContext emptyCard()
        SuggestionCard(suggestionKey, false, 0f, listOf(LatestRouteSuggestion(latest.itinerary)))
    }
}
