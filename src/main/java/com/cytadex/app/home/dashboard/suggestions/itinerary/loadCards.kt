/*
 * Builds the favorite-route suggestion card from the user's favorite routes whose route is a
 * TripPlannerRoute. Without location permission or a last known location it returns emptyCard().
 * Otherwise it ranks those routes by their destination's distance from that location, nearest
 * first, and walks the ranking until isSuggestable accepts one. The accepted route's destination
 * is added to the locations collected from the shared buffer, and the card's seed is the smallest
 * distance found.
 */
package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.content.Context
import config.AppConfiguration
import com.cytadex.app.home.dashboard.suggestions.FavoriteRouteSuggestion
import com.cytadex.app.home.dashboard.suggestions.SuggestionCard
import com.cytadex.app.home.dashboard.suggestions.SuggestionCardsBuffer
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.app.useraccount.manager.favorites.FavoriteRoute
import com.cytadex.commons.appdata.getAppData
import com.cytadex.extension.getAppDataManager
import com.cytadex.extension.getLastKnownLocation
import com.cytadex.tripplanner.TripPlannerRoute
import com.cytadex.location.LocationPermissionHelper as PermissionChecks

suspend fun FavoriteRouteSuggestionProvider.loadCards(context: Context, sharedState: SuggestionCardsBuffer): SuggestionCard {
        val hasPermission = PermissionChecks.hasLocationPermission(context)
        // This check comes before any app data is read, so a denied permission costs no lookups.
        if (!hasPermission) return emptyCard()

        val conf: AppConfiguration = context.getAppDataManager().getAppData("CONFIGURATION")
        val location = context.getLastKnownLocation() ?: return emptyCard()

        val userAccountManager: UserAccountManager = context.getAppDataManager().getAppData("USER_ACCOUNT")
        val favoriteRoutes: List<FavoriteRoute> = userAccountManager.userAccount.userFavoriteRoutes

        // Routes of other types are dropped. For example, destinations 1200 and 300 away yield the
        // 300 pair first, so the loop below tries the nearest route first.
        val stageResult = favoriteRoutes
            .asSequence()
            .filter { it.route is TripPlannerRoute }
            .map { favoriteRoute ->
                val tripRoute = favoriteRoute.route as TripPlannerRoute
                val distance = tripRoute.destination.distanceTo(location)
                favoriteRoute to distance
            }
            .sortedWith(DistanceComparator())
            .toList()

        val alreadyKnown = FavoriteSuggestionProvider.collectSuggestionLocations(sharedState)
        val stages = ArrayList<FavoriteRouteSuggestion>(stageResult.size)
        for ((favoriteRoute, distance) in stageResult) {
            // At most one favorite route card is suggested
            if (stages.size >= 1) break

            val tripRoute = favoriteRoute.route as TripPlannerRoute
            val destination = tripRoute.destination

            // A rejected route is skipped, and the next nearest one is tried.
            val canSugguest = isSuggestable(context, conf, destination, distance, alreadyKnown)
            if (!canSugguest) continue

            // Custom name first, then the destination's title, then its description
            val routeName = favoriteRoute.name?.takeUnless { it.isBlank() }
                ?: tripRoute.destination.title?.takeUnless { it.isBlank() }
                ?: tripRoute.destination.addressLine
                ?: ""
            val card = FavoriteRouteSuggestion(favoriteRoute, routeName)

            alreadyKnown.add(tripRoute.destination)
            stages.add(card)
        }

        // The minimum is taken over every ranked route, including any rejected above, so a card
        // with no stages can still carry a distance. It falls back to 0f only when nothing was
        // ranked.
        val distanceSeed = stageResult.minOfOrNull { it.second }
            ?: 0f

        return SuggestionCard(
            "suggestion_favorite_route",
            stageResult.isEmpty(),
            distanceSeed,
            stages
        )
    }
