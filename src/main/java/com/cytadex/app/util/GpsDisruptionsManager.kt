package com.cytadex.app.util

import android.location.Location
import app.base.MetroContext
import com.cytadex.app.CytadexAppApplication
import com.cytadex.commons.geo.LatLonE6

/**
 * Tells whether the device's location can be trusted where GPS is disrupted: a jammed or spoofed
 * fix lands away from the user, outside the bounds of the user's metro. The first commit names only
 * its checks, and its data holds no place of a disruption, so the metro's bounds are the rule here;
 * without a loaded metro every location counts as reliable.
 */
class GpsDisruptionsManager private constructor() {

    /** Whether [location] lies within the bounds of the user's metro. */
    fun isLocationReliable(location: Location): Boolean =
        isLocationReliable(location, CytadexAppApplication.getInstance()?.let { MetroContext.get(it) })

    companion object {
        private val instance = GpsDisruptionsManager()

        @JvmStatic
        fun getInstance(): GpsDisruptionsManager = instance

        @JvmStatic
        fun isLocationReliable(location: Location, metroContext: MetroContext?): Boolean =
            metroContext == null || metroContext.metroInfo.bounds.contains(LatLonE6.fromLocation(location))
    }
}
