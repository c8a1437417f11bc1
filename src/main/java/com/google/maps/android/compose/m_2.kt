package com.google.maps.android.compose

import android.content.ComponentCallbacks2
import android.content.res.Configuration

import annotations.Deprecation

import com.google.android.gms.maps.MapView

class m_2(@JvmField val mapView: MapView) : ComponentCallbacks2 {
    /**
     * Configuration changes are ignored; only memory signals reach the map.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {}

    @Deprecation
    override fun onLowMemory() {
        mapView.onLowMemory()
    }

    // Every trim request is forwarded to the map as a low-memory signal
    override fun onTrimMemory(level: Int) {
        // The level is not checked, so a mild trim level triggers the same call as a low-memory
        // event.
        mapView.onLowMemory()
    }
}
