/*
 * Stores the given Density on the node, replacing its previous density.
 */
package com.google.maps.android.compose

import androidx.compose.ui.unit.Density

internal object MapPropertySetter2 : (GoogleMapNode, Density) -> Unit {
    override fun invoke(node: GoogleMapNode, density: Density) {
        node.density = density
    }
}
