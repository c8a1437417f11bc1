package com.cytadex.map

import app.image.decoder.AnchoredBitmap
import com.cytadex.core.model.image.Image
import com.cytadex.core.model.image.ResourceImage

/**
 * A marker drawn with the given image. anchoredIcon is the image decoded with its anchor, which the
 * marker layers draw; alpha runs from 0 to 255; orientation is [FACING_CAMERA] or [FLAT].
 */
class MarkerZoomStyle @JvmOverloads constructor(
    @JvmField val image: Image,
    @JvmField val anchoredIcon: AnchoredBitmap? = null,
    @JvmField val alpha: Int = 255,
    @JvmField val orientation: Int = FACING_CAMERA,
) : MapElementZoomStyle() {
    companion object {
        const val FACING_CAMERA = 1
        const val FLAT = 2

        /** A marker of the drawable resource. */
        @JvmStatic
        fun fromDrawable(resId: Int) = MarkerZoomStyle(ResourceImage(resId))

        /**
         * A marker of the image at the alpha, or none (the map's own pin) without an image. The scale is
         * the marker's size on the map, which the image's own size already gives here.
         */
        @JvmStatic
        fun forImage(image: Image?, scale: Float, alpha: Int): MarkerZoomStyle? =
            image?.let { MarkerZoomStyle(it, null, alpha) }
    }
}
