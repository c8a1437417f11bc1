package app.bitmap

import android.graphics.Bitmap
import app.image2.AnchoredData
import com.cytadex.core.model.image.Anchor
import app.image2.AnchoredBitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource

/**
 * An image decoder which decodes the data of an [AnchoredData] with another bitmap decoder
 * and attaches the anchor of the source to the decoded resource.
 */
class SourceBitmapDecoder<D : Any, AD : AnchoredData<D>>(
    @JvmField val bitmapDecoder: ResourceDecoder<D, Bitmap>
) : ResourceDecoder<AD, AnchoredBitmap> {

    /**
     * Every source is accepted here. Whether decoding succeeds is left to the wrapped decoder.
     */
    override fun handles(source: AD, options: Options): Boolean = true

    override fun decode(source: AD, width: Int, height: Int, options: Options): Resource<AnchoredBitmap>? {
        val resource: Resource<Bitmap>? = bitmapDecoder.decode(source.data, width, height, options)
        val anchor: Anchor? = source.anchor
        // When the wrapped decoder returns null, null is returned and the anchor is dropped.
        if (resource == null) {
            return null
        }
        @Suppress("UNCHECKED_CAST")
        return ImageDataResource(resource, anchor) as Resource<AnchoredBitmap>
    }
}
