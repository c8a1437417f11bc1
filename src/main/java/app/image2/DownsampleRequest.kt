package app.image2

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder

/**
 * A stream decode at a size (no class in the first commit; written from its callers): the decoder and
 * the size and options that Glide asked for.
 */
class DownsampleRequest(
    @JvmField val decoder: StreamBitmapDecoder,
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val options: Options
)
