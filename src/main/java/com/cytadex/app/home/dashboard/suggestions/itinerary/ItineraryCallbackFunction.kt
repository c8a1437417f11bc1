package com.cytadex.app.home.dashboard.suggestions.itinerary

import androidx.lifecycle.viewModelScope
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerRouteSequence
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.Resource

/** Single-argument callback bound to [target], whose behaviour is selected by [type]. */
class ItineraryCallbackFunction(val target: Any?, val type: Int) : (Any?) -> Any? {
    /**
     * Type 0 expects a ViewModel target and a Triple of origin, destination and route sequence (null
     * for a route with no intermediate route, such as the latest route card's).
     * Any other type expects a fragment target and a Resource.
     */
    override fun invoke(obj: Any?): Any? {
        return when (type) {
            0 -> {
                val itineraryRouteSuggestionViewModel = target as ItineraryRouteSuggestionViewModel
                val (origin, destination, routeSequence) = obj as Triple<*, *, *>
                val originDescriptor = origin as LocationDescriptor
                val destinationDescriptor = destination as LocationDescriptor
                val tripPlannerRouteSequence = routeSequence as TripPlannerRouteSequence?
                // The fetch is launched on IO within the ViewModel's scope, so it is cancelled
                // when the ViewModel is cleared. This call returns Unit at once.
                itineraryRouteSuggestionViewModel.viewModelScope.launch(Dispatchers.IO) {
                    itineraryRouteSuggestionViewModel.getItinerary(originDescriptor, destinationDescriptor, tripPlannerRouteSequence)
                }
                Unit
            }
            else -> {
                val favoriteRouteItinerarySuggestionFragment = target as FavoriteRouteItinerarySuggestionFragment
                val resource = obj as Resource<*>
                val itinerary = resource.data as Itinerary?
                if (resource.isSuccess && itinerary != null) {
                    favoriteRouteItinerarySuggestionFragment.showItinerary(itinerary)
                } else {
                    favoriteRouteItinerarySuggestionFragment.showItineraryError()
                }
                Unit
            }
        }
    }
}
