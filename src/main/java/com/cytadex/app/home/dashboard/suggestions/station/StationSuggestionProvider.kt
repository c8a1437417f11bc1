/*
 * Builds a dashboard suggestion card for the favourite stop nearest the device's last known
 * location, working on the IO dispatcher. load reads the favourite stop ids from the user account
 * and drops those already shown by StopSuggestion cards in the buffer. It passes the rest to
 * nearestStop, which loads them as metro entities in one fetch and picks the closest. Each missing
 * input (no location, an unreliable one, no ids left, or no stop resolved) returns emptyCard().
 */
package com.cytadex.app.home.dashboard.suggestions.station

import android.app.Application
import app.base.MetroContext
import com.cytadex.app.home.dashboard.suggestions.StopSuggestion
import com.cytadex.app.home.dashboard.suggestions.SuggestionCard
import com.cytadex.app.home.dashboard.suggestions.SuggestionCardsBuffer
import com.cytadex.app.home.dashboard.suggestions.itinerary.FavoriteSuggestionProvider
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.app.util.GpsDisruptionsManager
import com.cytadex.commons.appdata.awaitAppData
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.extension.appDataManager
import com.cytadex.extension.getLastKnownLocation
import com.cytadex.extension.getRequestContext
import com.cytadex.metroentities.MetroEntitiesLoader2
import com.cytadex.metroentities.MetroEntityIds
import com.cytadex.metroentities.MetroEntityType
import com.cytadex.network.model.ServerId
import com.cytadex.transit.TransitStop
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suggests the user's favourite stop nearest the device, from a reliable fix, leaving out the stops
 * that an earlier card already suggests; its relevance is the stop's distance.
 */
class StationSuggestionProvider : FavoriteSuggestionProvider() {
    override val suggestionKey: String
        get() = "suggestion_station"

    /**
     * The fetch inside nearestStop is a plain blocking call, so the whole load runs on
     * Dispatchers.IO rather than on the caller's thread.
     */
    override suspend fun load(application: Application, buffer: SuggestionCardsBuffer): SuggestionCard = withContext(Dispatchers.IO) {
        val location = application.getLastKnownLocation() ?: return@withContext emptyCard()
        if (!GpsDisruptionsManager.getInstance().isLocationReliable(location)) return@withContext emptyCard()

        val accountManager: UserAccountManager = application.appDataManager.awaitAppData("USER_ACCOUNT")
        // Only cards already in the buffer when load runs are seen, so a stop suggested by a card
        // added later is not left out here.
        val suggestedStops = buffer.getCards().filterIsInstance<StopSuggestion>().map { it.stop.serverId }.toSet()
        // Keeps the favourites' order; for example, favourites A, B and C with B already suggested
        // give [A, C].
        val stopIds = accountManager.favoritesProvider.favoriteStops.map { it.value }.filterNot { it in suggestedStops }
        // Returning here skips waiting for METRO_CONTEXT and the network fetch when there is
        // nothing to rank.
        if (stopIds.isEmpty()) return@withContext emptyCard()

        val metroContext: MetroContext = application.appDataManager.awaitAppData("METRO_CONTEXT")
        val here = LatLonE6.fromLocation(location)
        val nearest = application.nearestStop("StationSuggestionProvider", metroContext, stopIds, here) ?: return@withContext emptyCard()
        SuggestionCard(suggestionKey, false, nearest.location.distanceTo(here), listOf(StopSuggestion(suggestionKey, nearest, true)))
    }
}

/** The stop among stopIds nearest here, fetched as metro entities of the metro; null when none is found. */
internal fun Application.nearestStop(tag: String, metroContext: MetroContext, stopIds: List<ServerId>, here: LatLonE6): TransitStop? {
    val ids = MetroEntityIds().also { it.addAll(MetroEntityType.TRANSIT_STOP, stopIds) }
    val index = MetroEntitiesLoader2.fetch(getRequestContext(), tag, metroContext.metroInfo, ids, false)
    // Ids the index cannot resolve are dropped, an empty list gives null, and ties keep the
    // earlier id; for example, A at 300 and C at 120 from here gives C.
    return stopIds.mapNotNull { index.findStop(it) }.minByOrNull { it.location.distanceTo(here) }
}
