package com.cytadex.app.home.dashboard.suggestions.station

import android.app.Application
import app.base.MetroContext
import com.cytadex.app.home.dashboard.suggestions.StopSuggestion
import com.cytadex.app.home.dashboard.suggestions.SuggestionCard
import com.cytadex.app.home.dashboard.suggestions.SuggestionCardsBuffer
import com.cytadex.app.home.dashboard.suggestions.fetchStopsIds
import com.cytadex.app.home.dashboard.suggestions.itinerary.FavoriteSuggestionProvider
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.app.util.GpsDisruptionsManager
import com.cytadex.commons.appdata.awaitAppData
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.extension.appDataManager
import com.cytadex.extension.getLastKnownLocation
import config.AppConfiguration
import config.ConfigKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suggests the stop nearest the device, from a reliable fix: the stops of the map tiles within the
 * configuration's NEARBY_STOPS_RADIUS (fetchStopsIds), fetched as metro entities, leaving out the
 * stops that an earlier card already suggests. The card stars the stop when it is a favourite; its
 * relevance is the stop's distance.
 */
class NearbyStationSuggestionProvider : FavoriteSuggestionProvider() {
    override val suggestionKey: String
        get() = "suggestion_nearby_station"

    override suspend fun load(application: Application, buffer: SuggestionCardsBuffer): SuggestionCard = withContext(Dispatchers.IO) {
        val location = application.getLastKnownLocation() ?: return@withContext emptyCard()
        if (!GpsDisruptionsManager.getInstance().isLocationReliable(location)) return@withContext emptyCard()

        // The map tiles are asked for in the user's metro.
        val metroContext: MetroContext = application.appDataManager.awaitAppData("METRO_CONTEXT")
        val configuration: AppConfiguration = application.appDataManager.awaitAppData("CONFIGURATION")
        val suggestedStops = buffer.getCards().filterIsInstance<StopSuggestion>().map { it.stop.serverId }.toSet()
        val stopIds = application.fetchStopsIds(location, configuration[ConfigKeys.NEARBY_STOPS_RADIUS]).filterNot { it in suggestedStops }
        if (stopIds.isEmpty()) return@withContext emptyCard()

        val here = LatLonE6.fromLocation(location)
        val nearest = application.nearestStop("NearbyStationSuggestionProvider", metroContext, stopIds, here) ?: return@withContext emptyCard()
        val accountManager: UserAccountManager = application.appDataManager.awaitAppData("USER_ACCOUNT")
        val favorite = accountManager.favoritesProvider.isFavoriteStop(nearest.serverId)
        SuggestionCard(suggestionKey, false, nearest.location.distanceTo(here), listOf(StopSuggestion(suggestionKey, nearest, favorite)))
    }
}
