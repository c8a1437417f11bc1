package com.cytadex.map

import com.cytadex.commons.geo.LatLonE6

/**
 * A change of the map camera: where it looks, at what zoom, and how it gets there.
 */
object MapCameraUpdate {

    /** The camera centred on location, turned to bearing degrees clockwise from north. */
    class LocationTarget(@JvmField val location: LatLonE6, @JvmField val bearing: Int)

    class ZoomLevel(@JvmField val level: Float)

    /** What is left null keeps the camera's current value; animation is a duration in ms, 0 moves at once. */
    class Builder {
        @JvmField
        var target: LocationTarget? = null

        @JvmField
        var zoom: ZoomLevel? = null

        @JvmField
        var animation = 0
    }
}
