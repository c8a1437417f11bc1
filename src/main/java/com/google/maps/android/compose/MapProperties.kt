package com.google.maps.android.compose

import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import java.util.Objects

/**
 * Properties of the map.
 *
 * @property mapType Type of the map tiles to display.
 * @property mapStyleOptions Defines style rules for wide range of map features, such as roads,
 * parks, or city labels.
 * @property isBuildingEnabled Whether buildings are shown; always false.
 * @property isIndoorEnabled Whether indoor maps are shown; always false.
 * @property isMyLocationEnabled Whether the My Location layer is enabled; always false.
 * @property maxZoomPreference The preferred upper bound for the camera zoom.
 * @property minZoomPreference The preferred lower bound for the camera zoom.
 */
class MapProperties(
    val mapStyleOptions: MapStyleOptions? = null,
    val mapType: MapType = MapType.NORMAL,
) {
    val isBuildingEnabled: Boolean = false

    val isIndoorEnabled: Boolean = false

    val isMyLocationEnabled: Boolean = false

    /**
     * This is private and fixed at false, yet equals, hashCode and toString still include it.
     * Every fixed field matches across instances, so equality turns only on mapStyleOptions and
     * mapType.
     */
    private val isTrafficEnabled: Boolean = false

    /**
     * This is always null, so equals compares null with null here and the bounds never tell two
     * instances apart.
     */
    private val latLngBoundsForCameraTarget: LatLngBounds? = null

    /**
     * Fixed at 21, above minZoomPreference's 3, so the zoom range is never inverted.
     */
    val maxZoomPreference: Float = 21f

    val minZoomPreference: Float = 3f

    /** Equals implementation for [MapProperties] */
    override fun equals(other: Any?) = (other is MapProperties) && !(
        isBuildingEnabled != other.isBuildingEnabled ||
            isIndoorEnabled != other.isIndoorEnabled ||
            isMyLocationEnabled != other.isMyLocationEnabled ||
            isTrafficEnabled != other.isTrafficEnabled ||
            latLngBoundsForCameraTarget != other.latLngBoundsForCameraTarget ||
            mapStyleOptions != other.mapStyleOptions ||
            mapType != other.mapType ||
            maxZoomPreference != other.maxZoomPreference ||
            minZoomPreference != other.minZoomPreference
        )

    /** HashCode generator for [MapProperties] */
    override fun hashCode() = Objects.hash(
        isBuildingEnabled,
        isIndoorEnabled,
        isMyLocationEnabled,
        isTrafficEnabled,
        latLngBoundsForCameraTarget,
        mapStyleOptions,
        mapType,
        maxZoomPreference,
        minZoomPreference,
    )

    /** toString implementation for [MapProperties] */
    override fun toString() = StringBuilder("MapProperties(")
        .append("isBuildingEnabled=")
        .append(isBuildingEnabled)
        .append(", isIndoorEnabled=")
        .append(isIndoorEnabled)
        .append(", isMyLocationEnabled=")
        .append(isMyLocationEnabled)
        .append(", isTrafficEnabled=")
        .append(isTrafficEnabled)
        .append(", latLngBoundsForCameraTarget=")
        .append(latLngBoundsForCameraTarget)
        .append(", mapStyleOptions=")
        .append(mapStyleOptions)
        .append(", mapType=")
        .append(mapType)
        .append(", maxZoomPreference=")
        .append(maxZoomPreference)
        .append(", minZoomPreference=")
        .append(minZoomPreference)
        .append(")")
        .toString()
}
