/*
 * Sets one GoogleMap option from p2 on each call and ignores p1. An a of 0 sets the map style,
 * where null is allowed; 1 sets scroll gestures and any other value sets indoor display, both from
 * a Boolean.
 */
package com.google.maps.android.compose

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MapStyleOptions

/**
 * Applies one [GoogleMap] setting, chosen by [a], from the updated value.
 */
class p0_2(@JvmField val b: GoogleMap, @JvmField val a: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (a) {
        0 -> {
            b.setMapStyle(p2 as MapStyleOptions?)
            Unit
        }
        1 -> {
            b.uiSettings.isScrollGesturesEnabled = p2 as Boolean
            Unit
        }
        else -> {
            b.setIndoorEnabled(p2 as Boolean)
            Unit
        }
    }
}
