/*
 * Registers as a Glide loader from a cached File to ImageData. The fetcher reads the file back
 * field by field in a fixed order: the id, the format, an optional anchor, and then a
 * length-prefixed byte array. This order must match the writer exactly.
 */
package coreloader

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.cytadex.core.model.image.Anchor
import com.cytadex.core.model.image.ImageData

import java.io.DataInputStream
import java.io.File

/**
 * Reads back the [ImageData] that `ImageDataStreamEncoder` wrote to a file of Glide's source cache
 * (no class in the first commit; written from its caller, the map image Glide module).
 */
class FileImageDataLoader : ModelLoader<File, ImageData> {

    override fun buildLoadData(model: File, width: Int, height: Int, options: Options): ModelLoader.LoadData<ImageData> =
        ModelLoader.LoadData(ObjectKey(model), LocalDataFetcher(ImageData::class.java) {
            DataInputStream(model.inputStream().buffered()).use { input ->
                val id = input.readUTF()
                // The format is stored as its ordinal byte, so reordering ImageData.Format's
                // constants would misread files that are already cached.
                val format = ImageData.Format.values()[input.readByte().toInt()]
                val anchor = if (input.readBoolean()) Anchor(input.readFloat(), input.readFloat()) else null
                val size = input.readInt()
                // A negative length stands for an image with no bytes and is read back as null; a
                // length of 0 gives an empty array.
                val bytes = if (size < 0) null else ByteArray(size).also { input.readFully(it) }
                ImageData(id, format, bytes, anchor)
            }
        })

    override fun handles(model: File): Boolean = true

    class Factory : ModelLoaderFactory<File, ImageData> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<File, ImageData> = FileImageDataLoader()

        override fun teardown() {}
    }
}
