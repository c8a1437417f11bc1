package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.app.Application
import com.cytadex.app.home.dashboard.suggestions.SuggestionCard
import com.cytadex.app.home.dashboard.suggestions.SuggestionCardsBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecentSearchSuggestionCardsProvider : FavoriteSuggestionProvider {

    /**
     * Matched and unmatched providers report different keys, so the two variants stay distinct
     * suggestions.
     */
    override val suggestionKey: String
        get() = if (matched) "suggestion_recent_trip_matched" else "suggestion_recent_trip"

    private val matched: Boolean
    var relevance = 0F

    constructor(matched: Boolean) {
        this.matched = matched
    }

    override suspend fun load(application: Application, buffer: SuggestionCardsBuffer): SuggestionCard =
        withContext(Dispatchers.IO) {
            // The provider is passed explicitly because inside withContext `this` is the coroutine
            // scope; loading runs on IO.
            loadCards(application, this@RecentSearchSuggestionCardsProvider, buffer)
        }
}
