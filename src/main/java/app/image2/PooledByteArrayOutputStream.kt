package app.image2

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool

import java.io.OutputStream

/**
 * An output stream into a byte array taken from Glide's array pool (no class in the first commit;
 * written from its caller, the MVF decoder): the array grows from the pool as bytes come, [buffer]
 * holds them, and closing the stream gives the array back to the pool.
 */
class PooledByteArrayOutputStream(size: Int, private val arrayPool: ArrayPool) : OutputStream() {

    @JvmField
    var buffer: ByteArray = arrayPool.get(size, ByteArray::class.java)

    private var count = 0

    @Synchronized
    override fun write(b: Int) {
        ensureCapacity(count + 1)
        buffer[count++] = b.toByte()
    }

    @Synchronized
    override fun write(b: ByteArray, off: Int, len: Int) {
        ensureCapacity(count + len)
        System.arraycopy(b, off, buffer, count, len)
        count += len
    }

    private fun ensureCapacity(capacity: Int) {
        if (capacity <= buffer.size) {
            return
        }
        val grown = arrayPool.get(maxOf(capacity, buffer.size * 2), ByteArray::class.java)
        System.arraycopy(buffer, 0, grown, 0, count)
        arrayPool.put(buffer)
        buffer = grown
    }

    @Synchronized
    override fun close() {
        arrayPool.put(buffer)
    }
}
