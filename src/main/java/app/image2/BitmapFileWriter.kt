package app.image2

import coreresource.BitmapStreamEncoder

import java.io.DataOutputStream
import java.io.OutputStream

/**
 * Writes an anchored bitmap (no class in the first commit; written from its callers, the anchored
 * bitmap encoder): its anchor (a flag, then x and y), then the bitmap through the stream encoder. The
 * anchored stream decoder reads it back.
 */
class BitmapFileWriter(private val encoder: BitmapStreamEncoder) {

    fun write(anchoredBitmap: AnchoredBitmap, stream: OutputStream) {
        val data = DataOutputStream(stream)
        val anchor = anchoredBitmap.anchor
        data.writeBoolean(anchor != null)
        if (anchor != null) {
            data.writeFloat(anchor.x)
            data.writeFloat(anchor.y)
        }
        data.flush()
        encoder.encode(anchoredBitmap.data, stream)
    }
}
