package app.image2

import com.cytadex.core.model.image.Anchor

import java.security.MessageDigest

import l8.b_2

import digest.DigestWriter

data class PersistentResourceImageData(val type: Int, val value: Int, val anchor: Anchor?) : b_2 {
    /**
     * Digest order is type, value, anchor hash; a null anchor contributes 0, and reordering
     * changes the digest.
     */
    override fun b(messageDigest: MessageDigest) {
        DigestWriter.writeInt(messageDigest, type)
        DigestWriter.writeInt(messageDigest, value)
        DigestWriter.writeInt(messageDigest, anchor.hashCode())
    }
}
