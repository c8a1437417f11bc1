package com.cytadex.map

import android.graphics.Bitmap
import app.map.overlay.GapStyle
import com.cytadex.commons.utils.Color

/**
 * A line drawn in a colour and a width in pixels: a polyline or an area's outline, its vertices
 * joined as [lineJoin] says. A line may instead be a [bitmap] stamped every [bitmapSpacing] px, or a
 * dash [pattern]; [outline] is the style of a casing under it (null for none).
 */
class LineStyle(
    @JvmField val color: Color,
    @JvmField val width: Float,
    @JvmField val lineJoin: LineJoin,
    @JvmField val bitmap: Bitmap?,
    @JvmField val pattern: List<GapStyle>?,
    @JvmField val bitmapSpacing: Float,
    @JvmField val outline: LineStyle?
) : MapElementZoomStyle() {

    constructor(color: Color, width: Float) : this(color, width, LineJoin.NONE, null, null, 0f, null)

    enum class LineJoin { NONE, ROUND }
}
