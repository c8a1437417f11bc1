package coreloader

import android.content.ContentResolver
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri

import androidx.core.content.res.ResourcesCompat

import com.cytadex.core.model.image.Anchor
import com.cytadex.core.model.image.ImageData
import com.cytadex.image.ImageCoders

import java.io.InputStream

/**
 * The data of one of the app's image resources, as the image loaders hand it to Glide: its
 * `android.resource` Uri, its stream, its drawable, or its bytes as [ImageData] (an MVF document from
 * `res/raw`, any other resource a bitmap the platform decodes).
 */
internal object ResourceData {

    fun <T> of(resources: Resources, resId: Int, dataClass: Class<T>): T = dataClass.cast(
        when (dataClass) {
            Uri::class.java -> Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(resources.getResourcePackageName(resId))
                .appendPath(resources.getResourceTypeName(resId))
                .appendPath(resources.getResourceEntryName(resId))
                .build()
            InputStream::class.java -> resources.openRawResource(resId)
            Drawable::class.java -> ResourcesCompat.getDrawable(resources, resId, null)
            ImageData::class.java -> imageData(resources, resId, anchor(resId))
            else -> throw IllegalArgumentException("No resource data of $dataClass")
        }
    )

    fun imageData(resources: Resources, resId: Int, anchor: Anchor?): ImageData {
        val format = if (resources.getResourceTypeName(resId) == "raw") ImageData.Format.MVF else ImageData.Format.BUILT_IN
        val bytes = resources.openRawResource(resId).use { it.readBytes() }
        return ImageData(resources.getResourceEntryName(resId), format, bytes, anchor)
    }

    /** The anchor that the app's image table gives a resource, if any. */
    fun anchor(resId: Int): Anchor? = ImageCoders.getInstance().anchors.get(resId)?.let { Anchor(it.x, it.y) }
}
