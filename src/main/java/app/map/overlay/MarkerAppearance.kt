package app.map.overlay

import com.cytadex.map.MarkerZoomStyle

/** How a marker looks on the map: its style, or the map's own pin without one. */
class MarkerAppearance(@JvmField val style: MarkerZoomStyle?) {
    companion object {
        @JvmStatic
        fun of(style: MarkerZoomStyle?) = MarkerAppearance(style)
    }
}
