package coretranscoder

import android.graphics.Bitmap

import app.image2.AnchoredBitmap

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

import image.TranscodedResource

/**
 * An anchored bitmap as its bitmap; the anchor is dropped (no class in the first commit; written from its caller, the map image Glide module).
 */
class AnchoredBitmapToBitmapTranscoder : ResourceTranscoder<AnchoredBitmap, Bitmap> {

    override fun transcode(toTranscode: Resource<AnchoredBitmap>, options: Options): Resource<Bitmap> =
        TranscodedResource(toTranscode, Bitmap::class.java, AnchoredBitmap::data)
}
