/*
 * Shared base for favorite suggestion providers: each subclass names its key, and the card, the
 * empty card and the eligibility test are all built from that key. The static helpers gather the
 * locations that earlier cards already cover and test whether a new location lies close to any of
 * them.
 */
package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.content.Context
import config.AppConfiguration
import com.cytadex.app.home.dashboard.suggestions.SuggestionCard
import com.cytadex.app.home.dashboard.suggestions.SuggestionCardsBuffer
import com.cytadex.app.home.dashboard.suggestions.SuggestionsProvider
import com.cytadex.transit.LocationDescriptor
import config.ConfigKeys
import geo.LocationProvider
import geoutils.GeoUtils

abstract class FavoriteSuggestionProvider : SuggestionsProvider {
    abstract val suggestionKey: String

    /**
     * A new card is built from suggestionKey on every read, so no instance is cached.
     */
    final override val repository: SuggestionCard
        get() = SuggestionCard(suggestionKey)

    /** The card of a provider that has nothing to suggest here: it carries the largest relevance value. */
    open fun emptyCard() = SuggestionCard(suggestionKey, true, Float.MAX_VALUE)

    companion object {
        // The search stops at the first location that is not far from the given one within
        // minimumDistance, and an empty set gives false.
        @JvmStatic
        fun isNearAnyLocation(location: LocationDescriptor, locations: LinkedHashSet<LocationProvider>, minimumDistance: Int) = locations.firstOrNull {
            !GeoUtils.isFarFrom(location, it, minimumDistance)
        } != null

        // Mapped card values that are null are dropped, and the LinkedHashSet removes duplicates
        // while keeping first-seen card order.
        @JvmStatic
        fun collectSuggestionLocations(sharedState: SuggestionCardsBuffer) = sharedState.getCards().asSequence().mapNotNull(com.google.firebase.sessions.n_2(3)).toCollection(LinkedHashSet())
    }

    /**
     * A location is suggestable when its score is at least HOME_SUGGESTION_MIN_TRANSITION_SCORE
     * and it is not near a previous location. With a threshold of 0.4, a score of 0.4 passes.
     */
    open fun isSuggestable(
        context: Context,
        conf: AppConfiguration,
        location: LocationDescriptor,
        isElementSelected: Float,
        previousLocations: LinkedHashSet<LocationProvider>,
    ) = !(isElementSelected < conf.get(ConfigKeys.HOME_SUGGESTION_MIN_TRANSITION_SCORE)) && !isNearAnyLocation(location, previousLocations, conf.get(ConfigKeys.FAVORITE_SUGGESTION_MIN_DISTANCE_IN_METERS)!!)
}
