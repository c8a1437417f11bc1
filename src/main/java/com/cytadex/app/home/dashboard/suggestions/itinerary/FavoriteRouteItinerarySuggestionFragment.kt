/*
 * Shows an itinerary suggestion for a favorite route. It reads its params from the fragment
 * arguments, passes origin, destination and intermediate route to its view model, and hands each
 * saved-state update to the base class's onRouteSearchSavedState. It also reveals the favorite
 * icon.
 */
package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import com.sanjuan.redtulum.R

class FavoriteRouteItinerarySuggestionFragment : ItinerarySuggestionFragment() {

    private val params: ItineraryFragmentParams by lazy {
        val args = requireArguments()
        args.get("params") as? ItineraryFragmentParams
            ?: if (args.containsKey("params")) {
                // The key exists, but its value is null or is not an ItineraryFragmentParams.
                throw IllegalStateException("Is the param 'params' is null?")
            } else {
                throw IllegalStateException("Please set the param 'params'")
            }
    }

    private val viewModel: ItineraryRouteSuggestionViewModel by viewModels()

    override fun getItineraryParams(): ItineraryFragmentParams = params

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The route is set before observing, so the first saved state matches these params.
        viewModel.setRoute(params.origin, params.destination, params.intermediateRoute)
        viewModel.savedState.observe(viewLifecycleOwner) { onRouteSearchSavedState(it) }
        view.findViewById<ImageView>(R.id.favorite_icon)!!.visibility = View.VISIBLE
    }

}
