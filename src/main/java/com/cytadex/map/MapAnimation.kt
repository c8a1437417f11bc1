package com.cytadex.map

/**
 * How a camera change reaches the map: animated, or moved at once.
 */
class MapAnimation(@JvmField val animated: Boolean) {

    companion object {
        private val DEFAULT = MapAnimation(true)

        @JvmStatic
        fun defaultAnimation(): MapAnimation = DEFAULT
    }
}
