package app.bitmap

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.NonNull
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.request.target.Target
import com.cytadex.core.model.image.ImageData
import l8.e_2
import l8.f_2
import com.sanjuan.redtulum.R
import n8.k_2
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * An image decoder which decodes [Bitmap]s from [ImageData] with [ImageData.Format.BUILT_IN].
 * Sizes requested as [Target.SIZE_ORIGINAL] are taken from the encoded image and scaled by the
 * ratio between the screen density and the screen density bucket.
 */
class BuiltInImageDecoder(resources: Resources,
                          @param:NonNull @JvmField val streamDecoder: Downsampler) : f_2<ImageData, Bitmap> {

    /**
     * The ratio of the device dpi to the density bucket. For example, 420 dpi with a bucket of 480
     * gives a scale of 0.875.
     */
    @NonNull
    @JvmField
    val densityScale: Float = resources.getInteger(R.integer.screen_density_bucket).toFloat()
        .let { resources.displayMetrics.densityDpi / it }

    override fun a(imageData: ImageData, options: e_2): Boolean = imageData.format === ImageData.Format.BUILT_IN

    override fun b(imageData: ImageData, width: Int, height: Int, options: e_2): k_2<Bitmap>? {
        val data = imageData.data
        var outWidth = width
        var outHeight = height
        // Only dimensions given as SIZE_ORIGINAL are resolved. Explicit sizes pass through
        // unchanged.
        if (width == Target.SIZE_ORIGINAL || height == Target.SIZE_ORIGINAL) {
            val optionsLocal: BitmapFactory.Options = optionsHolder.get()
            // The shared options have inJustDecodeBounds set, so this call only fills outWidth and
            // outHeight and allocates no pixels.
            BitmapFactory.decodeByteArray(data, 0, data.size, optionsLocal)
            val densityScale = this.densityScale
            if (width == Target.SIZE_ORIGINAL) {
                // For example, a 100 px wide image at scale 0.875 gives Math.round(87.5) = 88.
                outWidth = Math.round(optionsLocal.outWidth * densityScale)
            }
            if (height == Target.SIZE_ORIGINAL) {
                outHeight = Math.round(densityScale * optionsLocal.outHeight)
            }
        }
        // A fresh stream over the same bytes is needed for the full decode.
        val stream: InputStream = ByteArrayInputStream(data)
        return streamDecoder.decode(stream, outWidth, outHeight, options, Downsampler.EMPTY_CALLBACKS)
    }

    companion object {

        // Reused per thread to read only the bounds of the encoded image
        @NonNull
        @JvmField
        val optionsHolder: ThreadLocal<BitmapFactory.Options> = object : ThreadLocal<BitmapFactory.Options>() {
            // One Options per thread, so concurrent bounds reads never overwrite each other's
            // outWidth and outHeight.
            override fun initialValue(): BitmapFactory.Options {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                return options
            }
        }
    }
}
