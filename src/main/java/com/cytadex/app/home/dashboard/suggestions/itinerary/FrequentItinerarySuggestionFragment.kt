/*
 * Shows one itinerary suggestion on the home dashboard and lets the user open the full trip plan
 * for it. Its ItineraryFragmentParams come from the fragment arguments. Once the view exists it
 * asks SuggestionsViewModel to search toward the destination and passes each itinerary the view
 * model publishes to searchItinerary. The search button opens the trip plan result for the same
 * origin, destination and source.
 */
package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.sanjuan.redtulum.R

class FrequentItinerarySuggestionFragment : ItinerarySuggestionFragment() {
    lateinit var searchButton: Button

    private val viewModel: SuggestionsViewModel by viewModels()

    private val params by lazy {
        // The arguments must hold the params under "params", or the first access throws.
        requireArguments().getParcelable<ItineraryFragmentParams>("params")!!
    }

    final override fun getItineraryParams(): ItineraryFragmentParams = params

    override fun showSearchButton() {
        super.showSearchButton()
        searchButton.isVisible = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The search starts as soon as the view exists, without waiting for a tap.
        viewModel.search(params.destination)
        viewModel.itinerary.observe(viewLifecycleOwner, ::searchItinerary)

        // searchButton is assigned only here, so a call to showSearchButton before this line
        // throws on the lateinit field.
        searchButton = view.findViewById<Button>(R.id.search_button)!!
        searchButton.setOnClickListener {
            findNavController().navigate(
                R.id.home_to_trip_plan_result,
                TripPlanResultFragment.createArgs(
                    origin = params.origin,
                    destination = params.destination,
                    forbiddenAccessibilities = null,
                    filteredRoutes = null,
                    latestArrivalTime = params.position > 0,
                    extraSource = params.source,
                ),
            )
        }
    }
}
