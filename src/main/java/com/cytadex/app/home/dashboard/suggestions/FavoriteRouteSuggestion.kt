/*
 * Turns a saved favorite route into an itinerary card, passing its origin, destination and stop
 * sequence with the given pin label to the favorite-route fragment. Every card of this kind shares
 * one fixed source key.
 */
package com.cytadex.app.home.dashboard.suggestions

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.cytadex.app.home.dashboard.suggestions.itinerary.FavoriteRouteItinerarySuggestionFragment
import com.cytadex.app.home.dashboard.suggestions.itinerary.ItineraryFragmentParams
import com.cytadex.app.useraccount.manager.favorites.FavoriteRoute
import com.cytadex.tripplanner.TripPlannerRoute
import com.sanjuan.redtulum.R

internal class FavoriteRouteSuggestion(val favoriteRoute: FavoriteRoute, val title: String) : Suggestion("suggestion_favorite_route") {

    override fun createFragment(position: Int): Fragment = FavoriteRouteItinerarySuggestionFragment().apply {
        // The stored route must be a TripPlannerRoute, or this cast throws when the card is
        // created.
        val route = favoriteRoute.route as TripPlannerRoute
        val params = ItineraryFragmentParams(
            titleRes = R.string.smart_component_favorite_route,
            origin = route.origin,
            destination = route.destination,
            intermediateRoute = route.sequence,
            pinLabel = title,
            source = source,
            position = position
        )
        arguments = Bundle().apply { putParcelable("params", params) }
    }

}
