/*
 * Builds marker info windows and info contents on demand as ComposeViews. Each callback finds the
 * marker's node through markerNodeFinder, casts it to s1_2 and renders a composable stored on that
 * node, with the marker passed along.
 */
package com.google.maps.android.compose

import android.view.View
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.platform.ComposeView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Marker
import markers.MarkerNodeFinder

// Implements [GoogleMap.InfoWindowAdapter] to provide custom info windows and info contents
// for markers, using Compose.
class g_2(
    val mapView: MapView,
    val markerNodeFinder: MarkerNodeFinder
) : GoogleMap.InfoWindowAdapter {

    override fun getInfoContents(marker: Marker): View? {
        // Returns null when no node is found or the node holds no i content, which lets the map
        // fall back to its default contents.
        return (markerNodeFinder(marker) as s1_2?)?.let { markerState ->
            markerState.i?.let { infoContents ->
                ComposeView(mapView.context).apply {
                    setContent(composableLambdaInstance(1508359207, true, e_2(0, infoContents, marker)))
                    androidx.compose.runtime.g_2.A(mapView, this, markerState.a)
                }
            }
        }
    }

    override fun getInfoWindow(marker: Marker): View? {
        // Null here makes the map ask getInfoContents next, per the InfoWindowAdapter contract.
        return (markerNodeFinder(marker) as s1_2?)?.let { markerState ->
            markerState.h?.let { infoWindow ->
                ComposeView(mapView.context).apply {
                    setContent(composableLambdaInstance(-742372995, true, f_2(0, infoWindow, marker)))
                    androidx.compose.runtime.g_2.A(mapView, this, markerState.a)
                }
            }
        }
    }
}
