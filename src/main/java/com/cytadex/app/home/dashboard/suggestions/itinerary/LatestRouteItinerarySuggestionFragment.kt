/*
 * Shows the latest route card. It hands the saved route to its view model to search, shows the
 * outcome through the base class, and adds an info button that explains the card.
 */
package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.sanjuan.redtulum.R

/** The latest route card: searches the route of the user's latest itinerary again; its info button explains the card. */
class LatestRouteItinerarySuggestionFragment : ItinerarySuggestionFragment() {

    /**
     * Lazy, so the arguments are read at first use; a card created without "params" throws here.
     */
    private val params: ItineraryFragmentParams by lazy {
        requireArguments().getParcelable<ItineraryFragmentParams>("params")!!
    }

    private val viewModel: ItineraryRouteSuggestionViewModel by viewModels()

    override fun getItineraryParams(): ItineraryFragmentParams = params

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setRoute(params.origin, params.destination, params.intermediateRoute)
        viewModel.savedState.observe(viewLifecycleOwner) { onRouteSearchSavedState(it) }
        viewById<View>(R.id.more_info_button).apply {
            visibility = View.VISIBLE
            // The card's root view supplies the context for the click's marketing event.
            setOnClickListener(LatestRouteInfoClickListener(this@LatestRouteItinerarySuggestionFragment, view))
        }
    }
}
