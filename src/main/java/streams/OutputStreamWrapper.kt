package streams

import java.io.FilterOutputStream
import java.io.OutputStream

/**
 * Passes writes to [out]; closing it only flushes, so a stream wrapped around it can be closed while
 * the owner of [out] keeps it open.
 */
class OutputStreamWrapper(out: OutputStream) : FilterOutputStream(out) {

    override fun write(b: ByteArray, off: Int, len: Int) {
        out.write(b, off, len)
    }

    override fun close() {
        flush()
    }
}
