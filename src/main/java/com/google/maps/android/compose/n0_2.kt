/*
 * Builds a k0_2 on demand from the map, density and layout direction captured at construction,
 * plus the current values of three MutableState fields of stateHolder. The states are read again
 * on every invoke, so each result reflects the content description, camera state and padding as
 * they are at call time.
 */
package com.google.maps.android.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.LayoutDirection

import com.google.android.gms.maps.GoogleMap

import metrics.ScreenDensity

import kotlin.jvm.functions.Function0

class n0_2(
    @JvmField val stateHolder: e1_2,
    @JvmField val map: GoogleMap,
    @JvmField val density: ScreenDensity,
    @JvmField val layoutDirection: LayoutDirection,
) : Function0<Any?> {

    /**
     * The content description may be null, but the camera state and padding casts are non-null and
     * throw on a null value.
     */
    override fun invoke(): Any? {
        val contentDescription = (stateHolder.b as MutableState<Any?>).value as String?
        val cameraPositionState = (stateHolder.c as MutableState<Any?>).value as b_2
        val contentPadding = (stateHolder.d as MutableState<Any?>).value as PaddingValues
        // The casts throw if a stateHolder field is not an MutableState or holds a value of another type.
        return k0_2(
            map,
            cameraPositionState,
            contentDescription,
            density,
            layoutDirection,
            contentPadding,
        )
    }
}
