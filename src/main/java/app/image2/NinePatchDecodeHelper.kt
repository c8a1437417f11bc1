package app.image2

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.NinePatchDrawable

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.request.target.Target
import com.cytadex.core.model.image.ImageData

import java.io.ByteArrayInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Decodes the bytes of a 9-patch image (no class in the first commit; written from its callers, the
 * 9-patch decoders of `app.data.decode`): the bitmap at its own size, through the downsampler and the
 * bitmap pool, and its 9-patch chunk into a drawable. Bytes without a 9-patch chunk give no drawable,
 * and their bitmap goes back to the pool.
 */
class NinePatchDecodeHelper(
    private val resources: Resources,
    @JvmField val bitmapPool: BitmapPool,
    private val downsampler: Downsampler
) {

    fun decode(data: ImageData, options: Options): Pair<NinePatchDrawable?, Bitmap?> {
        val resource = downsampler.decode(ByteArrayInputStream(data.data), Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL, options)
            ?: return Pair(null, null)
        val bitmap = resource.get()
        val chunk = bitmap.ninePatchChunk
        if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
            resource.recycle()
            return Pair(null, null)
        }
        return Pair(NinePatchDrawable(resources, bitmap, chunk, padding(chunk), data.id), bitmap)
    }

    /** The padding that the chunk holds (its left, right, top and bottom ints, after the header and the two offsets). */
    private fun padding(chunk: ByteArray): Rect {
        val buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder())
        val left = buffer.getInt(12)
        val right = buffer.getInt(16)
        val top = buffer.getInt(20)
        val bottom = buffer.getInt(24)
        return Rect(left, top, right, bottom)
    }
}
