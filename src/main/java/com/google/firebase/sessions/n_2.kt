package com.google.firebase.sessions

import com.cytadex.app.home.dashboard.suggestions.FavoriteRouteSuggestion
import com.cytadex.app.home.dashboard.suggestions.Suggestion
import geo.LocationProvider

/**
 * The first commit's name for the dashboard's suggestion-to-place lambda (kind 3): the place that a
 * suggestion card leads to, or null for a card that leads to no place.
 */
class n_2(private val kind: Int) : (Suggestion) -> LocationProvider? {

    override fun invoke(suggestion: Suggestion): LocationProvider? = when (suggestion) {
        is FavoriteRouteSuggestion -> suggestion.favoriteRoute.route.destination
        else -> null
    }
}
