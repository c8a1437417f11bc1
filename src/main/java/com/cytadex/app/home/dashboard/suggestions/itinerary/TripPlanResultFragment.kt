package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.cytadex.transit.LocationDescriptor

/**
 * The trip plan results that a suggestion card's search button opens (the `home_to_trip_plan_result`
 * destination). Written from its one caller, which names only its arguments: the first commit holds
 * neither the screen nor the navigation graph that hosts it.
 */
class TripPlanResultFragment : Fragment() {

    companion object {
        @JvmStatic
        fun createArgs(
            origin: LocationDescriptor,
            destination: LocationDescriptor,
            forbiddenAccessibilities: ArrayList<String>?,
            filteredRoutes: ArrayList<String>?,
            latestArrivalTime: Boolean,
            extraSource: String,
        ) = Bundle().apply {
            putParcelable("origin", origin)
            putParcelable("destination", destination)
            putStringArrayList("forbiddenAccessibilities", forbiddenAccessibilities)
            putStringArrayList("filteredRoutes", filteredRoutes)
            putBoolean("latestArrivalTime", latestArrivalTime)
            putString("extraSource", extraSource)
        }
    }
}
