/*
 * Holds an image by its URI and tags, and writes it in two forms: the parcel carries the Uri
 * object itself, while CODER stores the URI as a nullable string and parses it back. Both forms
 * write the URI before the tags and read them back in that order.
 */
package com.cytadex.core.model.image

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/**
 * An image loaded from a URI: a web address, a content URI or an android.resource URI.
 */
class UriImage @JvmOverloads constructor(@JvmField val uri: Uri?, override val tags: Array<String>? = null) : PersistentImage() {

    override val typeName: String = "UriImage"

    /**
     * With a null uri the id is the text "null", because toString on a null reference gives that.
     */
    override val id: Any
        get() = uri.toString()

    /** The URI under the name the persistent form takes it by. */
    val data: Uri?
        get() = uri

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeStringArray(tags)
    }

    companion object {
        @JvmField
        val CODER: ObjectSerializer<Any> = object : ObjectSerializer<Any>(UriImage::class.java) {
            override fun isVersionSupported(version: Int) = version == 0

            override fun writeData(obj: Any, target: DataOutput) {
                // CODER is typed for Any, so writeData casts; an object that is not a UriImage
                // throws ClassCastException.
                val image = obj as UriImage
                target.writeNullableString(image.uri?.toString())
                target.writeStringArray(image.tags)
            }

            // A stored null becomes a null uri, and a string is parsed back with Uri.parse. The
            // tag array is passed on as read, null included.
            override fun read(source: DataInput, version: Int): Any =
                UriImage(source.readNullableString()?.let(Uri::parse), source.readStringArray())
        }

        @JvmField
        val CREATOR: Parcelable.Creator<UriImage> = object : Parcelable.Creator<UriImage> {
            // The uri and tags come back in the order writeToParcel put them; a null uri or tag
            // array stays null.
            override fun createFromParcel(source: Parcel): UriImage =
                UriImage(source.readParcelable(UriImage::class.java.classLoader), source.createStringArray())

            override fun newArray(size: Int): Array<UriImage?> = arrayOfNulls(size)
        }
    }
}
