/*
 * Decodes a LocalImage from its typed-array resource, where index 0 holds the type, 1 a resource
 * id, and 2 and 3 optional anchor floats.
 */
package app.image2

import android.annotation.SuppressLint
import android.content.res.Resources

import com.cytadex.core.model.image.Anchor
import com.cytadex.core.model.image.LocalImage

@SuppressLint("ResourceType")
fun LocalImage.decode(resources: Resources): PersistentResourceImageData {
    val array = resources.obtainTypedArray(id)
    try {

        // type
        val type = if (array.hasValue(0)) array.getInt(0, 0) else throw IllegalArgumentException("Attribute not defined in set.")

        // value
        val value = if (array.hasValue(1)) array.getResourceId(1, 0) else throw IllegalArgumentException("Attribute not defined in set.")

        // type 3 points to another local image definition
        if (type == 3) {
            // Type 3 treats value as another LocalImage id, carries the same tags, and returns
            // that decode instead.
            return LocalImage(value, tags).decode(resources)
        }

        // if there are not enough arguments, skip anchor
        if (array.length() < 4) {
            return PersistentResourceImageData(type, value, null)
        }

        // anchor
        val anchorX = array.peekValue(2)?.float
        val anchorY = array.peekValue(3)?.float
        // An anchor is built only when both coordinates are present; if either is missing, the
        // anchor is dropped.
        val anchor = if (anchorX != null && anchorY != null) Anchor(anchorX, anchorY) else null

        return PersistentResourceImageData(type, value, anchor)
    } finally {
        // Recycling in finally also covers the thrown missing-attribute errors and the type 3
        // early return.
        array.recycle()
    }
}
