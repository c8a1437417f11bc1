/*
 * Wraps a frequent trip between two locations as an itinerary card. The caller supplies the title
 * resource and source key, and the params go to the frequent-itinerary fragment with no
 * intermediate route.
 */
package com.cytadex.app.home.dashboard.suggestions

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.cytadex.app.home.dashboard.suggestions.itinerary.FrequentItinerarySuggestionFragment
import com.cytadex.app.home.dashboard.suggestions.itinerary.ItineraryFragmentParams
import com.cytadex.transit.LocationDescriptor

internal class FrequentItinerarySuggestion(
    source: String,
    @StringRes val titleResId: Int,
    val origin: LocationDescriptor,
    val destination: LocationDescriptor,
    private val destinationName: String?
) : Suggestion(source) {

    override fun createFragment(position: Int): Fragment = FrequentItinerarySuggestionFragment().apply {
        arguments = Bundle().apply {
            // The pin label uses the explicit destination name and falls back to the destination's
            // own name only when that is null, so null with a destination named Central gives
            // Central.
            putParcelable(
                "params", ItineraryFragmentParams(
                    titleRes = titleResId,
                    origin = origin,
                    destination = destination,
                    intermediateRoute = null,
                    pinLabel = destinationName ?: destination.name,
                    source = source,
                    position = position
                )
            )
        }
    }
}
