/*
 * Holds one shared, fixed list of suggestion providers. Each provider is built once, when the
 * object is first used, and is reused for the life of the process.
 */
package com.cytadex.app.home.dashboard.suggestions

import com.cytadex.app.home.dashboard.suggestions.itinerary.FavoriteRouteSuggestionProvider
import com.cytadex.app.home.dashboard.suggestions.itinerary.HomeSuggestionCardsProvider
import com.cytadex.app.home.dashboard.suggestions.itinerary.ItineraryAlternativeSuggestionProvider
import com.cytadex.app.home.dashboard.suggestions.itinerary.ItineraryHistorySuggestionProvider
import com.cytadex.app.home.dashboard.suggestions.itinerary.ItineraryPlannedSuggestionProvider
import com.cytadex.app.home.dashboard.suggestions.itinerary.ItinerarySuggestionProvider
import com.cytadex.app.home.dashboard.suggestions.itinerary.RecentSearchSuggestionCardsProvider
import com.cytadex.app.home.dashboard.suggestions.line.FrequentLinesCardsProvider
import com.cytadex.app.home.dashboard.suggestions.notifications.TripNotificationsSuggestionCardProvider
import com.cytadex.app.home.dashboard.suggestions.station.NearbyStationSuggestionProvider
import com.cytadex.app.home.dashboard.suggestions.station.StationSuggestionProvider

object SuggestionRegistry {
    /**
     * The list order follows the constructor calls. RecentSearchSuggestionCardsProvider appears
     * twice, once built with true and once with false, so there are two separate instances.
     */
    val providers: List<SuggestionsProvider> = listOf(TripNotificationsSuggestionCardProvider(), ItinerarySuggestionProvider(), FavoriteRouteSuggestionProvider(), HomeSuggestionCardsProvider(), ItineraryHistorySuggestionProvider(), ItineraryAlternativeSuggestionProvider(), ItineraryPlannedSuggestionProvider(), FrequentLinesCardsProvider(), StationSuggestionProvider(), RecentSearchSuggestionCardsProvider(true), RecentSearchSuggestionCardsProvider(false), NearbyStationSuggestionProvider())
}
