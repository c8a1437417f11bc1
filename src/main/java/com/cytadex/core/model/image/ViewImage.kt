package com.cytadex.core.model.image

import android.os.Parcel
import android.view.View

/**
 * A view drawn as an image (no class in the first commit; written from its callers, the view image
 * decoders and `GlideImages`): the renderer draws the view, and the anchored decoder attaches the
 * anchor. A view lives in its process only, so the image is not written to a parcel.
 */
class ViewImage(@JvmField val view: View, @JvmField val anchor: Anchor?) : Image() {

    override val typeName: String = "ViewImage"

    override val id: Any
        get() = view

    override val tags: Array<String>? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        throw UnsupportedOperationException("A ViewImage holds a view, which is not parcelable")
    }
}
