package com.cytadex.map

import android.view.View
import com.cytadex.commons.geo.LatLonE6

/**
 * What a screen that hosts a map keeps of it: the follow mode it last saw, the view that shows the
 * user's location, and the locations that its sheets keep in view.
 */
class MapState(@JvmField val locationView: View) {
    @JvmField
    var followMode = MapFragment.MapFollowMode.NONE

    @JvmField
    val activeLocations = HashSet<LatLonE6>()
}
