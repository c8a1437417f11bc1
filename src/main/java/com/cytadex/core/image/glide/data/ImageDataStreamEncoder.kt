package com.cytadex.core.image.glide.data

import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import com.cytadex.core.model.image.ImageData

import java.io.DataOutputStream
import java.io.File
import java.io.IOException

/**
 * Writes [ImageData] to Glide's source cache (no class in the first commit; written from its caller,
 * the map image Glide module): the id, the format, the anchor (a flag, then x and y) and the bytes
 * (their length first, -1 for none). `coreloader.FileImageDataLoader` reads it back.
 */
class ImageDataStreamEncoder : Encoder<ImageData> {

    override fun encode(data: ImageData, file: File, options: Options): Boolean =
        try {
            DataOutputStream(file.outputStream().buffered()).use { out ->
                out.writeUTF(data.id)
                out.writeByte(data.format.ordinal)
                val anchor = data.anchor
                out.writeBoolean(anchor != null)
                if (anchor != null) {
                    out.writeFloat(anchor.x)
                    out.writeFloat(anchor.y)
                }
                val bytes = data.data
                out.writeInt(bytes?.size ?: -1)
                if (bytes != null) {
                    out.write(bytes)
                }
            }
            true
        } catch (e: IOException) {
            false
        }
}
