package com.cytadex.map

import android.content.Context
import com.cytadex.commons.utils.Color
import com.cytadex.commons.utils.UiUtils
import com.cytadex.core.model.image.Image
import graphics.DrawableLoader

/** Styles of the lines and markers that screens draw on the map. */
object MapStyleUtils {

    /** A solid line of the colour, 4 dp wide with round joins. */
    @JvmStatic
    fun createLineStyle(context: Context, color: Color): LineStyle =
        LineStyle(color, UiUtils.dpToPixelsFloat(context.resources, 4f), LineStyle.LineJoin.ROUND, null, null, 0f, null)

    /**
     * A marker of the icon with the title written beside it, anchored at the icon's centre; without
     * a title it is the icon alone.
     */
    @JvmStatic
    fun createLabeledMarker(context: Context, iconRes: Int, image: Image, title: String?): MarkerZoomStyle =
        MarkerZoomStyle(image, MapImageUtils.labelIcon(context, DrawableLoader.loadBitmap(context, iconRes), title))
}
