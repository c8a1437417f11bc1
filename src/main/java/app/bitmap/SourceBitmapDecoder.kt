package app.bitmap

import android.graphics.Bitmap
import app.image2.AnchoredData
import com.cytadex.core.model.image.Anchor
import l8.e_2
import l8.f_2
import n8.k_2

/**
 * An image decoder which decodes the data of an [AnchoredData] with another bitmap decoder
 * and attaches the anchor of the source to the decoded resource.
 */
class SourceBitmapDecoder<D, AD : AnchoredData<D>>(
    @JvmField val bitmapDecoder: f_2<D, Bitmap>
) : f_2<AD, Bitmap> {

    /**
     * Every source is accepted here. Whether decoding succeeds is left to the wrapped decoder.
     */
    override fun a(source: AD, options: e_2): Boolean = true

    override fun b(source: AD, width: Int, height: Int, options: e_2): k_2<Bitmap>? {
        val resource: k_2<Bitmap>? = bitmapDecoder.b(source.getData(), width, height, options)
        val anchor: Anchor = source.getAnchor()
        // When the wrapped decoder returns null, null is returned and the anchor is dropped.
        if (resource == null) {
            return null
        }
        return ImageDataResource(resource, anchor)
    }
}
