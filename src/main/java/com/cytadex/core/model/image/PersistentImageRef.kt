/*
 * Holds a set of image keys and produces a PersistentImage from them once more keys are added.
 */
package com.cytadex.core.model.image

import android.os.Parcelable

abstract class PersistentImageRef : Parcelable {

    abstract val keys: Array<String>?

    fun withExtraKeys(extraKeys: Array<String>?): PersistentImage {
        // Null keys are treated as empty, and null extraKeys add nothing, so keys ["a"] with extra
        // ["b"] give ["a","b"], both null give an empty array, and duplicate keys are kept.
        val allKeys = (keys ?: emptyArray()).let {
            when (extraKeys) {
                null -> it
                else -> it + extraKeys
            }
        }
        return createImage(allKeys)
    }

    abstract fun createImage(allKeys: Array<String>): PersistentImage
}
