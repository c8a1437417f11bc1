/*
 * Ties a GoogleMap to a CameraMoveStateHolder for the lifetime of a map node. Construction applies
 * content padding, hands the map to the camera state and sets an optional content description.
 * onAttach and clear both pass null to the camera state's setMap. onDetach installs the idle,
 * move-canceled, move-started and move listeners on the map, each built around this node.
 */
package com.google.maps.android.compose

import androidx.compose.ui.unit.LayoutDirection
import listeners.NodeIdleListener
import mapcallbacks.NodeMoveListener
import units.DisplayDensity

/**
 * [MapNode] that binds a [com.google.android.gms.maps.GoogleMap] to its camera position state.
 */
class GoogleMapNode(
  map: com.google.android.gms.maps.GoogleMap,
  cameraPositionState: CameraMoveStateHolder,
  contentDescription: String?,
  density: DisplayDensity,
  layoutDirection: LayoutDirection,
  contentPadding: androidx.compose.foundation.layout.PaddingValues
) : MapNode {
  val map: com.google.android.gms.maps.GoogleMap = map
  var density: DisplayDensity = density
  var layoutDirection: LayoutDirection = layoutDirection
  var cameraPositionState: CameraMoveStateHolder

  init {
    // Padding is applied before the camera state receives the map. A null description leaves the
    // map's existing description unchanged.
    MapComposableHelper.applyContentPadding(this, map, contentPadding)
    cameraPositionState.setMap(map)
    if (contentDescription != null) {
      map.setContentDescription(contentDescription)
    }
    this.cameraPositionState = cameraPositionState
  }

  override fun onAttach() {
    cameraPositionState.setMap(null)
  }

  override fun onDetach() {
    val idleListener = NodeIdleListener(this, 8)
    val map = this.map
    map.setOnCameraIdleListener(idleListener)
    map.setOnCameraMoveCanceledListener(androidx.camera.core.impl.d0_2(this, 7))
    map.setOnCameraMoveStartedListener(androidx.camera.core.impl.e0_2(this, 8))
    map.setOnCameraMoveListener(NodeMoveListener(this, 8))
  }

  override fun clear() {
    cameraPositionState.setMap(null)
  }
}
