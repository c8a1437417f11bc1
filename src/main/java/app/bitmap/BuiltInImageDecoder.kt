/*
 * Decodes built-in image bytes to a Bitmap through a Glide Downsampler. When either requested
 * dimension is SIZE_ORIGINAL, it first reads only the encoded bounds, using a per-thread
 * BitmapFactory.Options, and multiplies them by densityScale. It then passes a new stream over the
 * same bytes to the downsampler with the resolved size.
 */
package app.bitmap

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.NonNull
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.request.target.Target
import com.cytadex.core.model.image.ImageData
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.sanjuan.redtulum.R
import com.bumptech.glide.load.engine.Resource
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * An image decoder which decodes [Bitmap]s from [ImageData] with [ImageData.Format.BUILT_IN].
 * Sizes requested as [Target.SIZE_ORIGINAL] are taken from the encoded image and scaled by the
 * ratio between the screen density and the screen density bucket.
 */
class BuiltInImageDecoder(resources: Resources,
                          @param:NonNull @JvmField val streamDecoder: Downsampler) : ResourceDecoder<ImageData, Bitmap> {

    /**
     * Computed once per instance as densityDpi divided by the bucket integer in float arithmetic.
     * For example, densityDpi 480 with a bucket of 320 gives 1.5.
     */
    @NonNull
    @JvmField
    val densityScale: Float = resources.getInteger(R.integer.screen_density_bucket).toFloat()
        .let { resources.displayMetrics.densityDpi / it }

    /**
     * Identity comparison on the enum constant, so only BUILT_IN data is accepted.
     */
    override fun handles(imageData: ImageData, options: Options): Boolean = imageData.format === ImageData.Format.BUILT_IN

    override fun decode(imageData: ImageData, width: Int, height: Int, options: Options): Resource<Bitmap>? {
        val data = imageData.data
        var outWidth = width
        var outHeight = height
        // The bounds read is needed only for a SIZE_ORIGINAL dimension. Explicit sizes pass
        // through unscaled, and a fixed dimension stays as requested even when the other one is
        // derived.
        if (width == Target.SIZE_ORIGINAL || height == Target.SIZE_ORIGINAL) {
            val optionsLocal: BitmapFactory.Options = optionsHolder.get()
            // With inJustDecodeBounds set, this call produces no pixels and only fills outWidth
            // and outHeight. For example, a 100x50 image at scale 1.5 resolves to 150x75 after
            // rounding.
            BitmapFactory.decodeByteArray(data, 0, data.size, optionsLocal)
            val densityScale = this.densityScale
            if (width == Target.SIZE_ORIGINAL) {
                outWidth = Math.round(optionsLocal.outWidth * densityScale)
            }
            if (height == Target.SIZE_ORIGINAL) {
                outHeight = Math.round(densityScale * optionsLocal.outHeight)
            }
        }
        // A separate stream over the byte array starts at offset zero, independent of the bounds
        // read above.
        val stream: InputStream = ByteArrayInputStream(data)
        return streamDecoder.decode(stream, outWidth, outHeight, options)
    }

    companion object {

        // Reused per thread to read only the bounds of the encoded image
        @NonNull
        @JvmField
        val optionsHolder: ThreadLocal<BitmapFactory.Options> = object : ThreadLocal<BitmapFactory.Options>() {
            // Runs once per thread on the first get, so each thread keeps its own bounds-only
            // options object.
            override fun initialValue(): BitmapFactory.Options {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                return options
            }
        }
    }
}
