package com.cytadex.map

import com.cytadex.commons.utils.Color

/**
 * A line drawn in a colour and a width in pixels: a polyline or an area's outline.
 */
class LineStyle(@JvmField val color: Color, @JvmField val width: Float) : MapElementZoomStyle()
