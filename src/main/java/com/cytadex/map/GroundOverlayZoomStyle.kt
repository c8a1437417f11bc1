package com.cytadex.map

import app.image.decoder.AnchoredBitmap

/**
 * An image laid flat on the map, its anchor placed at the item's centre.
 */
class GroundOverlayZoomStyle(@JvmField val anchoredBitmap: AnchoredBitmap) : MapElementZoomStyle()
