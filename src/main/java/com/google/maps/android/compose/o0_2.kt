/*
 * Applies one map setting per call to the GoogleMap captured at construction, with kind choosing
 * the setting: 0 sets the camera target bounds, 1 turns rotate gestures on or off, and any other
 * kind toggles buildings. p1 must be a k0_2, but the change goes to this object's map.
 */
package com.google.maps.android.compose

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds

import kotlin.jvm.functions.Function2

class o0_2(@JvmField val map: GoogleMap, @JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any = when (kind) {
        0 -> {
            val node = p1 as k0_2
            val bounds = p2 as LatLngBounds
            map.setLatLngBoundsForCameraTarget(bounds)
            kotlin.Unit
        }
        1 -> {
            val node = p1 as k0_2
            val enabled = p2 as Boolean
            map.uiSettings.setRotateGesturesEnabled(enabled)
            kotlin.Unit
        }
        else -> {
            val node = p1 as k0_2
            val enabled = p2 as Boolean
            map.setBuildingsEnabled(enabled)
            kotlin.Unit
        }
    }
}
