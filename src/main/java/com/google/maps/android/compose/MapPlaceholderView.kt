package com.google.maps.android.compose

import android.content.Context
import android.graphics.Canvas
import android.view.ViewGroup

/**
 * A view group that neither lays out nor draws any of its children.
 */
internal class MapPlaceholderView(context: Context) : ViewGroup(context) {

    /**
     * Both overrides are empty, so children get no layout pass and are never drawn.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

    override fun dispatchDraw(canvas: Canvas) {}
}
