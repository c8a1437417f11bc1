package com.cytadex.map

import com.cytadex.core.model.image.Image

/**
 * A marker drawn with the given image.
 */
class MarkerZoomStyle(@JvmField val image: Image) : MapElementZoomStyle()
