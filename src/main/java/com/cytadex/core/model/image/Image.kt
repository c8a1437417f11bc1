/*
 * Serves as the base for image references. It defines equality, hashing and the display text from
 * three abstract members that subclasses supply: typeName, id and tags.
 */
package com.cytadex.core.model.image

import android.os.Parcelable

abstract class Image : Parcelable {

    abstract val typeName: String
    abstract val id: Any
    abstract val tags: Array<String>?

    /** The tags under the name the protocol converters use. */
    val params: Array<String>?
        get() = tags

    /**
     * The lazy value is computed on first access, after the subclass has set typeName and id; for
     * LocalImage(5, null) it gives "LocalImage(5)".
     */
    private val lazyText = lazy {
        "$typeName($id)"
    }

    open val text: String
        get() = lazyText.value

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Tags are compared by content, and two null arrays count as equal.
        return other is Image
                && typeName == other.typeName
                && id == other.id
                && tags.contentEquals(other.tags)

    }

    /**
     * contentHashCode gives 0 for null tags, which keeps hashing consistent with equals.
     */
    override fun hashCode(): Int {
        return java.util.Objects.hash(
            typeName.hashCode(),
            id.hashCode(),
            tags.contentHashCode()
        )
    }

    /**
     * This is final, so subclasses change the printed form by overriding text instead.
     */
    final override fun toString(): String = text
}
