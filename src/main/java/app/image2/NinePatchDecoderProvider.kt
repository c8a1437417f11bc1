package app.image2

import android.content.res.Resources

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.Downsampler

/**
 * Hands the 9-patch decoders their one [NinePatchDecodeHelper] (no class in the first commit; written
 * from its callers): made on the first decode, over the Glide module's resources, bitmap pool and
 * downsampler.
 */
class NinePatchDecoderProvider(resources: Resources, bitmapPool: BitmapPool, downsampler: Downsampler) {

    private val helper by lazy { NinePatchDecodeHelper(resources, bitmapPool, downsampler) }

    fun get(): NinePatchDecodeHelper = helper
}
