/*
 * Builds a home dashboard suggestion card naming up to two line groups that serve stops near the
 * user's last known location and that are not favorite lines. load runs on the IO dispatcher and
 * goes through these steps in order: check that the location is reliable, find stop ids within the
 * configured radius, collect line group ids, and fetch stops and line groups in one metro entities
 * request. The stops are then ordered by distance and their line groups deduplicated, and the
 * result becomes a FrequentLinesSuggestion.
 */
package com.cytadex.app.home.dashboard.suggestions.line

import android.app.Application
import config.AppConfiguration
import com.cytadex.app.home.dashboard.suggestions.FrequentLinesSuggestion
import com.cytadex.app.home.dashboard.suggestions.SuggestionCard
import com.cytadex.app.home.dashboard.suggestions.SuggestionCardsBuffer
import com.cytadex.app.home.dashboard.suggestions.fetchStopsIds
import com.cytadex.app.home.dashboard.suggestions.itinerary.FavoriteSuggestionProvider
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.app.util.GpsDisruptionsManager
import com.cytadex.commons.appdata.getAppData
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.extension.appDataManager
import com.cytadex.extension.getLastKnownLocation
import com.cytadex.extension.getRequestContext
import com.cytadex.metroentities.MetroEntitiesLoader2
import com.cytadex.metroentities.MetroEntityIds
import com.cytadex.metroentities.MetroEntityType
import com.cytadex.network.model.ServerId
import config.ConfigKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lines.UserLineGroups
import app.base.MetroContext
import util.Preconditions2

class FrequentLinesCardsProvider : FavoriteSuggestionProvider() {
    override val suggestionKey: String
        get() = "suggestion_frequent_lines"

    /**
     * Each early exit returns a card with no suggestions rather than throwing, except where a `!!`
     * meets a null value.
     */
    override suspend fun load(application: Application, buffer: SuggestionCardsBuffer): SuggestionCard =
        withContext(Dispatchers.IO) {
            // A null last known location means no stops can be searched, so the card is empty.
            val userLocation = application.getLastKnownLocation() ?: return@withContext emptyCard()
            val gpsDisruptionsManager = GpsDisruptionsManager.getInstance()
            // Stops are searched only from a reliable location.
            if (!gpsDisruptionsManager.isLocationReliable(userLocation)) {
                return@withContext emptyCard()
            }

            val appDataManager = application.appDataManager
            val configuration: AppConfiguration = appDataManager.getAppData("CONFIGURATION")
            val accountManager: UserAccountManager = appDataManager.getAppData("USER_ACCOUNT")

            // The `!!` throws if the configuration has no nearby stops radius.
            val distance = configuration[ConfigKeys.NEARBY_STOPS_RADIUS]!!

            val stopsIds = application.fetchStopsIds(userLocation, distance)

            val favoritesManager = accountManager.favoritesProvider

            // Line groups of the user's favorites and of the user's line groups store
            val lineGroupIds = LinkedHashSet<ServerId>()
            // A LinkedHashSet drops ids that appear both in favorites and in stored line groups,
            // and keeps favorites first in insertion order.
            lineGroupIds.addAll(
                favoritesManager.lineGroupItems.asSequence().map { favorite -> favorite.value }
            )
            val userLineGroups = UserLineGroups.get(application)
            userLineGroups.load()
            // load must run before lineGroupIds is read, and the `!!` throws if it is still null.
            lineGroupIds.addAll(userLineGroups.lineGroupIds!!)

            val requestContext = application.getRequestContext()
            val metroInfo = MetroContext.get(requestContext.androidContext).metroInfo

            val metroEntityIds = MetroEntityIds()
            Preconditions2.checkNotNull(metroInfo, "metroInfo")
            metroEntityIds.addAll(MetroEntityType.TRANSIT_STOP, stopsIds)
            metroEntityIds.addAll(MetroEntityType.TRANSIT_LINE_GROUP, lineGroupIds)
            // Stops and line groups come back in one batch, so the later findStop, findLine and
            // getTransitLineGroup calls look up this result.
            val metroEntities = MetroEntitiesLoader2.fetch(
                requestContext,
                "LineSuggestionCardsProvider",
                metroInfo,
                metroEntityIds,
                true
            )

            // Nearest stops first, their non-favorite line groups, at most two distinct ones
            val lineGroups = stopsIds.asSequence()
                .mapNotNull { stopId -> metroEntities.findStop(stopId) }
                .sortedWith { stop1, stop2 ->
                    stop1.location.distanceTo(LatLonE6.fromLocation(userLocation)).compareTo(stop2.location.distanceTo(LatLonE6.fromLocation(userLocation)))
                }
                .flatMap { stop ->
                    stop.lineRefs.asSequence().mapNotNull { lineRef -> metroEntities.findLine(lineRef.serverId)?.lineGroup?.serverId }
                        .filterNot { lineGroupId -> favoritesManager.isFavoriteLine(lineGroupId) }
                        .mapNotNull { lineGroupId -> metroEntities.getTransitLineGroup(lineGroupId) }
                }
                .distinctBy { lineGroup -> lineGroup.serverId }
                .take(2)
                .toList()

            // Worked example: the nearest stop A serves G1 (a favorite) and G2, and the next stop
            // B serves G2 and G3. G1 is filtered out, the second G2 is dropped, and take(2) yields
            // [G2, G3]. With no match, the card carries only its key.
            if (lineGroups.isEmpty()) {
                return@withContext SuggestionCard(suggestionKey)
            }

            // Only server ids are passed on, in nearest-stop order.
            val suggestion = FrequentLinesSuggestion(lineGroups.map { lineGroup -> lineGroup.serverId })
            SuggestionCard(suggestionKey, false, 0F, listOf(suggestion))
        }
}
