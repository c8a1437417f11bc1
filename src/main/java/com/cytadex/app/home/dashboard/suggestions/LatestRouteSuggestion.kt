/*
 * Builds a recently viewed trip card from a full itinerary by reducing it to its two endpoints, so
 * it can use the same itinerary params as the other trip cards, with no intermediate route.
 */
package com.cytadex.app.home.dashboard.suggestions

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.cytadex.app.home.dashboard.suggestions.itinerary.ItineraryFragmentParams
import com.cytadex.app.home.dashboard.suggestions.itinerary.LatestRouteItinerarySuggestionFragment
import com.cytadex.itinerary.model.Itinerary
import com.sanjuan.redtulum.R

internal class LatestRouteSuggestion(val itinerary: Itinerary) : Suggestion("suggestion_latest_route") {
    /**
     * Inside apply the receiver is the fragment, so the qualified this makes sure the suggestion's
     * property is read, not a same-named member of the fragment.
     */
    override fun createFragment(position: Int): Fragment = LatestRouteItinerarySuggestionFragment().apply {
        // Origin and destination span the whole trip: the first leg's start and the last leg's
        // end (the suggestion's itinerary, not the card's own).
        val origin = this@LatestRouteSuggestion.itinerary.firstLeg.origin
        val destination = this@LatestRouteSuggestion.itinerary.lastLeg.destination
        arguments = Bundle().apply {
            // The pin shows the name of the last leg's destination.
            putParcelable(
                "params", ItineraryFragmentParams(
                    titleRes = R.string.smart_component_recently_viewed_trip,
                    origin = origin,
                    destination = destination,
                    intermediateRoute = null,
                    pinLabel = destination.name,
                    source = source,
                    position = position
                )
            )
        }
    }
}
