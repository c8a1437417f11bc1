/*
 * Writes a Boolean to the map's toolbar UI setting; the node argument is unused.
 */
package com.google.maps.android.compose

import com.google.android.gms.maps.GoogleMap

internal class MapToolbarEnabledSetter(private val googleMap: GoogleMap) :
    (GoogleMapNode, Boolean) -> Unit {
    override fun invoke(node: GoogleMapNode, value: Boolean) {
        googleMap.uiSettings.isMapToolbarEnabled = value
    }
}
