/*
 * Writes a Boolean to the map's indoor level picker UI setting, ignoring the node argument.
 */
package com.google.maps.android.compose

import com.google.android.gms.maps.GoogleMap

internal class IndoorLevelPickerSetter(
    private val googleMap: GoogleMap
) : (GoogleMapNode, Boolean) -> Unit {
    override fun invoke(node: GoogleMapNode, value: Boolean) {
        googleMap.uiSettings.isIndoorLevelPickerEnabled = value
    }
}
