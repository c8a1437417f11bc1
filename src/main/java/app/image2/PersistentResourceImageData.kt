/*
 * Identifies a resource image by type, value and anchor, and writes those three into the Glide
 * disk cache key digest.
 */
package app.image2

import com.cytadex.core.model.image.Anchor

import java.security.MessageDigest

import com.bumptech.glide.load.Key

import digest.DigestWriter

data class PersistentResourceImageData(val type: Int, val value: Int, val anchor: Anchor?) : Key {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        DigestWriter.writeInt(messageDigest, type)
        DigestWriter.writeInt(messageDigest, value)
        // A null anchor hashes to 0.
        DigestWriter.writeInt(messageDigest, anchor.hashCode())
    }
}
