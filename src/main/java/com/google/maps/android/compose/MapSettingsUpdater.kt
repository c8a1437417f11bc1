/*
 * Kind 0 sets the my-location button from a Boolean. Any other kind applies PaddingValues through
 * MapComposableHelper. A value of the wrong type for its kind throws ClassCastException.
 */
package com.google.maps.android.compose

import androidx.compose.foundation.layout.PaddingValues
import com.google.android.gms.maps.GoogleMap

/**
 * Map property setters
 */
internal class MapSettingsUpdater(
    private val googleMap: GoogleMap,
    private val kind: Int
) : (GoogleMapNode, Any?) -> Unit {
    override fun invoke(node: GoogleMapNode, value: Any?) {
        when (kind) {
            0 -> googleMap.uiSettings.isMyLocationButtonEnabled = value as Boolean
            else -> MapComposableHelper.applyContentPadding(node, googleMap, value as PaddingValues)
        }
    }
}
