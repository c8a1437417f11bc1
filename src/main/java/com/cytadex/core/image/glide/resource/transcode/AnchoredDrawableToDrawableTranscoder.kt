package com.cytadex.core.image.glide.resource.transcode

import android.graphics.drawable.Drawable
import app.image2.AnchoredDrawable
import image.TranscodedResource
import n8.k_2
import z8.e_2

class AnchoredDrawableToDrawableTranscoder : e_2<AnchoredDrawable, Drawable> {

    override fun a(
        toTranscode: k_2<AnchoredDrawable>,
        options: l8.e_2
    ): k_2<Drawable>? {
        // Exposes the anchored resource as a Drawable taken from AnchoredDrawable::data.
        return toTranscode?.let { TranscodedResource(it, Drawable::class.java, AnchoredDrawable::data) }
    }
}
