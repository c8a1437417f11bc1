package com.cytadex.map

import com.cytadex.commons.utils.Color

/**
 * An area filled with a colour and outlined with a line style.
 */
class PolygonStyle(@JvmField val fillColor: Color, @JvmField val strokeStyle: LineStyle) : MapElementZoomStyle()
