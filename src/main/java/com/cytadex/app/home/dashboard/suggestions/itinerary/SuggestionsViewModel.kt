package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.MetroContext
import app.startup.StartupConfig
import app.tripplanner.codec.PickerSelection
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.extension.appDataManager
import com.cytadex.extension.getLastKnownLocation
import com.cytadex.extension.getRequestContext
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerTime
import config.AppConfiguration
import itineraries.ItineraryLoadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The frequent destination card's search: an itinerary from the device's last known location to the
 * destination, through the same trip plan request as the favourite route card.
 */
class SuggestionsViewModel(application: Application) : AndroidViewModel(application) {

    /** The itinerary found, or null when the search found none or failed. */
    val itinerary = MutableLiveData<Itinerary?>()

    fun search(destination: LocationDescriptor) {
        viewModelScope.launch(Dispatchers.IO) {
            itinerary.postValue(runCatching { load(destination) }.getOrNull())
        }
    }

    private fun load(destination: LocationDescriptor): Itinerary? {
        val context = getApplication<Application>()
        val location = context.getLastKnownLocation() ?: return null
        val config = context.appDataManager.getPart<Any>("TRIP_PLANNER_CONFIGURATION") as PickerSelection
        return ItineraryLoadTask(context.getRequestContext(), MetroContext.get(context), AppConfiguration.get(context), TripPlannerTime.now(),
            config.routeType, config.transportTypes, LocationDescriptor.fromLatLon(LatLonE6.fromLocation(location)), destination,
            null, null, StartupConfig.getDefault().algorithmType).execute().itinerary
    }
}
