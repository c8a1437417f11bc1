package com.cytadex.map

import android.content.Context
import android.widget.FrameLayout

/**
 * The map fragment's root view: the map and the views laid over it. It shows the map's background
 * until the map is ready, and tells its bounds listener where it lies on screen.
 */
class MapFragmentView(context: Context) : FrameLayout(context) {

    fun interface BoundsListener {
        fun setBounds(left: Int, top: Int, right: Int, bottom: Int)
    }

    var boundsListener: BoundsListener? = null

    /** Reports the view's bounds, in its parent, to the listener. */
    fun update() {
        boundsListener?.setBounds(left, top, right, bottom)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) update()
    }
}
