package coretranscoder

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable

import app.image2.AnchoredBitmap
import app.image2.AnchoredDrawable

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

import image.TranscodedResource

/**
 * An anchored bitmap as an anchored bitmap drawable, with the same anchor (no class in the first commit; written from its caller, the map image Glide module).
 */
class AnchoredBitmapToAnchoredDrawableTranscoder(private val resources: Resources) : ResourceTranscoder<AnchoredBitmap, AnchoredDrawable> {

    override fun transcode(toTranscode: Resource<AnchoredBitmap>, options: Options): Resource<AnchoredDrawable> =
        TranscodedResource(toTranscode, AnchoredDrawable::class.java) { AnchoredDrawable(BitmapDrawable(resources, it.data), it.anchor) }
}
