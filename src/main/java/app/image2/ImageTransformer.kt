package app.image2

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.Downsampler

/**
 * What the MVF decoder scales a drawn bitmap with (no class in the first commit; written from its
 * callers): the Glide module's downsampler, and the array pool for the encoded bytes in between.
 */
class ImageTransformer(@JvmField val decoder: Downsampler, @JvmField val arrayPool: ArrayPool)
