package digest

import java.nio.ByteBuffer
import java.security.MessageDigest

/** Feeds values into a cache key's digest. */
object DigestWriter {
    /** The four bytes of [value], high byte first. */
    @JvmStatic
    fun writeInt(messageDigest: MessageDigest, value: Int) {
        messageDigest.update(ByteBuffer.allocate(4).putInt(value).array())
    }

    /** The UTF-8 bytes of [value]. */
    @JvmStatic
    fun writeString(messageDigest: MessageDigest, value: String) {
        messageDigest.update(value.toByteArray(Charsets.UTF_8))
    }
}
