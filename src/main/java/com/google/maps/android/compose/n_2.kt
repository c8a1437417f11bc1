/*
 * Ties a g0_2 lifecycle observer to the lifecycle of whatever owner the view has while it is
 * attached to a window. Attaching registers the observer and stores the lifecycle. Detaching
 * unregisters it, clears the stored lifecycle and may move the observer's state.
 */
package com.google.maps.android.compose

import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.d1_2

class n_2(@JvmField val lifecycleObserver: g0_2) :
    View.OnAttachStateChangeListener {

    @JvmField
    var lifecycle: Lifecycle? = null

    override fun onViewAttachedToWindow(mapView: View) {
        // The !! throws if no owner is found for the attached view.
        val lifecycleOwner: LifecycleOwner = d1_2.a(mapView)!!

        val lifecycle = lifecycleOwner.lifecycle
        lifecycle.addObserver(lifecycleObserver)
        this.lifecycle = lifecycle
    }

    override fun onViewDetachedFromWindow(v: View) {
        // The safe call makes a detach without a prior attach do nothing here.
        lifecycle?.removeObserver(lifecycleObserver)
        lifecycle = null

        // Brings the map back down to CREATED once it leaves the window
        if (lifecycleObserver.b > Lifecycle.State.CREATED) {
            lifecycleObserver.b(Lifecycle.State.CREATED)
        }
    }
}
