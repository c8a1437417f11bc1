package com.google.maps.android.compose

/**
 * Pairs the map's component callbacks with its lifecycle observer.
 */
data class MapTagData(
  val componentCallbacks: MapViewComponentCallbacks,
  val lifecycleObserver: MapViewLifecycleObserver
)
