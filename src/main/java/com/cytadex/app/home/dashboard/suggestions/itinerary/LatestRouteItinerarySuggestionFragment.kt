package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels

/** The latest route card: searches the route of the user's latest itinerary again. */
class LatestRouteItinerarySuggestionFragment : ItinerarySuggestionFragment() {

    private val params: ItineraryFragmentParams by lazy {
        requireArguments().getParcelable<ItineraryFragmentParams>("params")!!
    }

    private val viewModel: ItineraryRouteSuggestionViewModel by viewModels()

    override fun getItineraryParams(): ItineraryFragmentParams = params

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setRoute(params.origin, params.destination, params.intermediateRoute)
        viewModel.savedState.observe(viewLifecycleOwner) { onRouteSearchSavedState(it) }
    }
}
