package coreresource

import android.graphics.Bitmap

import com.bumptech.glide.load.data.BufferedOutputStream
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool

import java.io.OutputStream

/**
 * Writes a bitmap to a stream, and closes it, as a PNG, which keeps every pixel and the alpha, through a buffer from
 * Glide's array pool (no class in the first commit; written from its caller, the map image Glide module).
 */
class BitmapStreamEncoder(private val arrayPool: ArrayPool) {

    fun encode(bitmap: Bitmap, stream: OutputStream) {
        val buffered = BufferedOutputStream(stream, arrayPool)
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, buffered)
        buffered.close()
    }
}
