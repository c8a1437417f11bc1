package com.cytadex.extension

import android.location.Location

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import app.callbacks.CallbackDispatcher

import location.LocationCallback
import location.LocationSource

/**
 * A lifecycle listener that converts raw lifecycle events to initiate and remove a listener from a location source.
 *
 * @param state the lifecycle state indicating when the listener should start receiving callbacks. For example, use [Lifecycle.State.STARTED]
 * or [Lifecycle.State.RESUMED] for UI elements.
 */
class LifecycleLocationListener(state: Lifecycle.State, private val locationProvider: LocationSource, private val callback: CallbackDispatcher) :
    LifecycleEventObserver, LocationCallback {

    /**
     * Both events are nullable; a null one never equals an incoming event, so its branch below
     * never runs.
     */
    private val startEvent: Lifecycle.Event? = Lifecycle.Event.c(state)
    private val stopEvent: Lifecycle.Event? = Lifecycle.Event.a(state)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // The start event adds this listener and the matching stop event removes it, so
            // registration follows the owner's lifecycle.
            startEvent -> locationProvider.addListener(this)

            stopEvent -> locationProvider.removeListener(this)

            else -> {
                // Intentionally ignore all other events
            }
        }
    }

    override fun onLocationChanged(location: Location?) {
        // Null locations are dropped, so the callback never receives null.
        location?.let { callback.invoke(it) }
    }
}
