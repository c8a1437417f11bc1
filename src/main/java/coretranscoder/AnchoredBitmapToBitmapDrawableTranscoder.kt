package coretranscoder

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable

import app.image2.AnchoredBitmap

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

import image.TranscodedResource

/**
 * An anchored bitmap as a bitmap drawable; the anchor is dropped (no class in the first commit; written from its caller, the map image Glide module).
 */
class AnchoredBitmapToBitmapDrawableTranscoder(private val resources: Resources) : ResourceTranscoder<AnchoredBitmap, BitmapDrawable> {

    override fun transcode(toTranscode: Resource<AnchoredBitmap>, options: Options): Resource<BitmapDrawable> =
        TranscodedResource(toTranscode, BitmapDrawable::class.java) { BitmapDrawable(resources, it.data) }
}
