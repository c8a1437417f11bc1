package com.cytadex.core.image.glide.utils

import android.graphics.Bitmap

import app.bitmap.ImageDataResource
import app.image2.AnchoredBitmap
import app.image2.BitmapFileWriter
import app.image2.DownsampleRequest

import com.bumptech.glide.load.engine.Resource
import com.cytadex.core.model.image.Anchor

import java.io.DataInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Writes decoded anchored bitmaps to Glide's disk cache and reads them back (no class in the first
 * commit; written from its callers, the anchored bitmap encoder and the stream decoder): the anchor
 * first, as [BitmapFileWriter] writes it, then the encoded bitmap.
 */
object GlideDataHelper {

    @JvmStatic
    fun writeToFile(file: File, anchoredBitmap: AnchoredBitmap, writer: BitmapFileWriter): Boolean =
        try {
            FileOutputStream(file).use { writer.write(anchoredBitmap, it) }
            true
        } catch (e: IOException) {
            false
        }

    @JvmStatic
    fun decodeStream(stream: InputStream, request: DownsampleRequest): Resource<*>? {
        val data = DataInputStream(stream)
        val anchor = if (data.readBoolean()) Anchor(data.readFloat(), data.readFloat()) else null
        val resource: Resource<Bitmap> = request.decoder.decode(stream, request.width, request.height, request.options)
            ?: return null
        return ImageDataResource(resource, anchor)
    }
}
