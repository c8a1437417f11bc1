package com.google.maps.android.compose

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/**
 * MapClickListener that can be set into GoogleMap.
 *
 * It always calls the currently registered Composable map click listener,
 * allowing dynamic changing.
 *
 * @property listenerProvider A provider that returns currently registered Composable map click
 * listener.
 */
internal class MapClickDispatcher(
    private val listenerProvider: () -> ((LatLng) -> Unit)?
) : GoogleMap.OnMapClickListener {
    /**
     * The provider is read on every click, so a listener swapped later takes effect. A null
     * listener drops the click.
     */
    override fun onMapClick(point: LatLng) {
        listenerProvider()?.invoke(point)
    }
}
