/*
 * Passes the listener through setter in onDetach and passes null in onAttach and onClear. The map
 * holds the listener only between onDetach and the next reset.
 */
package com.google.maps.android.compose

import com.google.android.gms.maps.GoogleMap

internal class MapSetterNode<L : Any>(
    private val googleMap: GoogleMap,
    val setter: (GoogleMap, L?) -> Unit,
    private val listener: L
) : MapCallbacks {

    override fun onAttach() {
        setter(googleMap, null)
    }

    override fun onDetach() {
        setter(googleMap, listener)
    }

    override fun onClear() {
        setter(googleMap, null)
    }
}
