/*
 * Adapts a Glide resource holding an AnchoredDrawable into a Drawable resource for the image
 * pipeline, delegating to TranscodedResource with the Drawable target class and the
 * AnchoredDrawable::data property reference.
 */
package com.cytadex.core.image.glide.resource.transcode

import android.graphics.drawable.Drawable
import app.image2.AnchoredDrawable
import image.TranscodedResource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

class AnchoredDrawableToDrawableTranscoder : ResourceTranscoder<AnchoredDrawable, Drawable> {

    override fun transcode(
        toTranscode: Resource<AnchoredDrawable>,
        options: Options
    ): Resource<Drawable>? {
        return toTranscode?.let { TranscodedResource(it, Drawable::class.java, AnchoredDrawable::data) }
    }
}
