/*
 * Immutable value type for the map's UI toggles: six flags come from the constructor and four
 * gesture flags are always true. equals, hashCode and toString are written by hand and cover all
 * ten flags. Since the four gesture flags never differ, two instances compare equal exactly when
 * their six constructor flags match. The no-argument constructor enables all six.
 */
package com.google.maps.android.compose

import java.util.Objects

/**
 * Holds map UI settings.
 */
class MapUiSettings(
  val compassEnabled : Boolean,
  val indoorLevelPickerEnabled : Boolean,
  val mapToolbarEnabled : Boolean,
  val myLocationButtonEnabled : Boolean,
  val tiltGesturesEnabled : Boolean,
  val zoomControlsEnabled : Boolean,
) {
  /**
   * These four are not constructor parameters, so every instance has them set to true; they still
   * take part in equality and hashing.
   */
  val rotationGesturesEnabled : Boolean = true
  val scrollGesturesEnabled : Boolean = true
  val scrollGesturesEnabledDuringRotateOrZoom : Boolean = true
  val zoomGesturesEnabled : Boolean = true

  override fun equals(other: Any?): Boolean {
    // Compares the same ten flags that hashCode hashes, so equal instances always produce equal
    // hashes.
    return other is MapUiSettings &&
            compassEnabled == other.compassEnabled &&
            indoorLevelPickerEnabled == other.indoorLevelPickerEnabled &&
            mapToolbarEnabled == other.mapToolbarEnabled &&
            myLocationButtonEnabled == other.myLocationButtonEnabled &&
            rotationGesturesEnabled == other.rotationGesturesEnabled &&
            scrollGesturesEnabled == other.scrollGesturesEnabled &&
            scrollGesturesEnabledDuringRotateOrZoom == other.scrollGesturesEnabledDuringRotateOrZoom &&
            tiltGesturesEnabled == other.tiltGesturesEnabled &&
            zoomControlsEnabled == other.zoomControlsEnabled &&
            zoomGesturesEnabled == other.zoomGesturesEnabled
  }

  override fun hashCode(): Int {
    return Objects.hash(compassEnabled, indoorLevelPickerEnabled, mapToolbarEnabled, myLocationButtonEnabled, rotationGesturesEnabled, scrollGesturesEnabled, scrollGesturesEnabledDuringRotateOrZoom, tiltGesturesEnabled, zoomControlsEnabled, zoomGesturesEnabled)
  }

  override fun toString(): String {
    return "MapUiSettings(compassEnabled=" + compassEnabled + ", indoorLevelPickerEnabled=" + indoorLevelPickerEnabled + ", mapToolbarEnabled=" + mapToolbarEnabled + ", myLocationButtonEnabled=" + myLocationButtonEnabled + ", rotationGesturesEnabled=" + rotationGesturesEnabled + ", scrollGesturesEnabled=" + scrollGesturesEnabled + ", scrollGesturesEnabledDuringRotateOrZoom=" + scrollGesturesEnabledDuringRotateOrZoom + ", tiltGesturesEnabled=" + tiltGesturesEnabled + ", zoomControlsEnabled=" + zoomControlsEnabled + ", zoomGesturesEnabled=" + zoomGesturesEnabled + ')'
  }

  /**
   * Every argument is true, so MapUiSettings() equals any instance built with six true arguments.
   */
  constructor() : this(
    compassEnabled = true,
    indoorLevelPickerEnabled = true, 
    mapToolbarEnabled = true, 
    myLocationButtonEnabled = true,
    tiltGesturesEnabled = true, 
    zoomControlsEnabled = true
  )
}
