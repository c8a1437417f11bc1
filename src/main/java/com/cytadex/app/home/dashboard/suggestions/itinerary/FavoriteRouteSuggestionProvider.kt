/*
 * Suggests a favorite route, keyed "suggestion_favorite_route". It loads its cards on the IO
 * dispatcher and uses its own eligibility test, which replaces the one in the base class.
 */
package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.app.Application
import android.content.Context
import config.AppConfiguration
import com.cytadex.app.home.dashboard.suggestions.SuggestionCardsBuffer
import com.cytadex.transit.LocationDescriptor
import config.ConfigKeys
import geo.LocationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FavoriteRouteSuggestionProvider : FavoriteSuggestionProvider() {
    override val suggestionKey: String = "suggestion_favorite_route"

    /**
     * The score test is inverted against the base: the route passes when the score is at most
     * FAVORITES_SUGGESTION_MIN_TRANSITION_SCORE. With a threshold of 0.5, a score of 0.3 passes
     * and 0.7 fails. It must also lie farther than the configured distance from every earlier
     * location, and `!!` throws if that distance is unset.
     */
    override fun isSuggestable(
        context: Context,
        conf: AppConfiguration,
        location: LocationDescriptor,
        isElementSelected: Float,
        previousLocations: LinkedHashSet<LocationProvider>,
    ): Boolean = !(isElementSelected > conf.get(ConfigKeys.FAVORITES_SUGGESTION_MIN_TRANSITION_SCORE)) && !isNearAnyLocation(location, previousLocations, conf.get(ConfigKeys.FAVORITE_SUGGESTION_MIN_DISTANCE_IN_METERS)!!)

    override suspend fun load(application: Application, sharedState: SuggestionCardsBuffer) =
        withContext(Dispatchers.IO) { loadCards(application, sharedState) }
}
