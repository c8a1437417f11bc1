/*
 * Applies Compose tree changes to a GoogleMap. The init block registers one listener per map event
 * type. Each listener routes the event to whatever the touched object's tag holds, so nodes
 * receive events by setting tags. Nodes are kept in a flat list. Inserting a node calls its
 * onDetach, and removing it calls its onClear. Clearing wipes the map, calls onAttach on every
 * node and then empties the list.
 */
package com.google.maps.android.compose

import androidx.compose.runtime.AbstractApplier
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCircleClickListener
import com.google.android.gms.maps.GoogleMap.OnGroundOverlayClickListener
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener
import com.google.android.gms.maps.GoogleMap.OnPolygonClickListener
import com.google.android.gms.maps.GoogleMap.OnPolylineClickListener
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Marker

/**
 * Closest thing to a view tree for the map's [MapCallbacks] nodes.
 */
internal class MapNodeApplier(
    private val googleMap: GoogleMap,
    private val mapView: MapView,
    private val mapClickListeners: MapState,
) : AbstractApplier<MapCallbacks>(MapRootNode) {

    /**
     * The list is flat and in insertion order. Indices from Compose map straight onto it, so no
     * nesting is kept.
     */
    private val children: ArrayList<MapCallbacks> = ArrayList()

    init {
        // Shapes and ground overlays dispatch through a safe cast. Objects whose tag is not the
        // matching listener type get no callback.
        googleMap.setOnCircleClickListener { circle ->
            (circle.tag as? OnCircleClickListener)?.onCircleClick(circle)
        }
        googleMap.setOnGroundOverlayClickListener { groundOverlay ->
            (groundOverlay.tag as? OnGroundOverlayClickListener)?.onGroundOverlayClick(
                groundOverlay
            )
        }
        googleMap.setOnPolygonClickListener { polygon ->
            (polygon.tag as? OnPolygonClickListener)?.onPolygonClick(polygon)
        }
        googleMap.setOnPolylineClickListener { polyline ->
            (polyline.tag as? OnPolylineClickListener)?.onPolylineClick(polyline)
        }
        // Unlike the drag and info-window-close listeners, this one casts the tag without a safe
        // cast. Every clickable marker's tag is therefore expected to be a MarkerNode.
        googleMap.setOnMarkerClickListener { marker ->
            val markerNode = marker.tag as MarkerNode
            // Returning false when no handler is set lets the map run its default marker-click
            // behavior.
            markerNode.onClickState?.onMarkerClick?.invoke(markerNode.marker)
                ?: false
        }
        // Uses the same unchecked cast as the marker click listener. The handler's result is
        // discarded.
        googleMap.setOnInfoWindowClickListener { marker ->
            val markerNode = marker.tag as MarkerNode
            markerNode.onClickState?.onInfoWindowClick?.invoke(markerNode.marker)
        }
        googleMap.setOnInfoWindowCloseListener { marker ->
            (marker.tag as? MarkerNode)?.onClickState?.onInfoWindowClose?.invoke(
                marker
            )
        }
        googleMap.setOnInfoWindowLongClickListener { marker ->
            (marker.tag as? MarkerNode)?.onClickState?.onInfoWindowLongClick?.invoke(
                marker
            )
        }
        // Drag events go to the node's drag listener. Markers tagged with anything else are
        // skipped.
        googleMap.setOnMarkerDragListener(object : OnMarkerDragListener {
            override fun onMarkerDrag(marker: Marker) {
                (marker.tag as? MarkerNode)?.onDragListener?.onMarkerDrag(marker)
            }

            override fun onMarkerDragEnd(marker: Marker) {
                (marker.tag as? MarkerNode)?.onDragListener?.onMarkerDragEnd(marker)
            }

            override fun onMarkerDragStart(marker: Marker) {
                (marker.tag as? MarkerNode)?.onDragListener?.onMarkerDragStart(marker)
            }
        })
        // The adapter gets a lookup from a marker to its MarkerNode. The lookup returns null when
        // the tag is something else.
        googleMap.setInfoWindowAdapter(
            InfoWindowAdapter(mapView) { marker ->
                marker.tag as? MarkerNode
            }
        )
    }

    /**
     * Removes every object from the map before the nodes run onAttach, then forgets the nodes. For
     * a MapSetterNode, onAttach resets its listener to null.
     */
    override fun onClear() {
        googleMap.clear()
        children.forEach { it.onAttach() }
        children.clear()
    }

    /**
     * Compose calls both insert methods for each node, so only insertBottomUp records it. This
     * prevents the node from being added twice.
     */
    override fun insertTopDown(index: Int, instance: MapCallbacks) {
        // ignored
    }

    /**
     * Adds the node at the Compose index, then calls onDetach; for a MapSetterNode, that call
     * installs its listener. Example: inserting at index 0 into [a, b] gives [node, a, b].
     */
    override fun insertBottomUp(index: Int, instance: MapCallbacks) {
        children.add(index, instance)
        instance.onDetach()
    }

    override fun move(from: Int, to: Int, count: Int) {
        children.move(from, to, count)
    }

    /**
     * Each removed node gets onClear before the list shrinks, because index + i is read first.
     * Example: remove(1, 2) on [a, b, c, d] clears b and c, leaving [a, d].
     */
    override fun remove(index: Int, count: Int) {
        repeat(count) { i ->
            children[index + i].onClear()
        }
        children.remove(index, count)
    }
}
