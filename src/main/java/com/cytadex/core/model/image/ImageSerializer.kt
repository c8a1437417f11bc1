/*
 * Stores any of four persistent image classes by writing its index in a fixed list of class and
 * serializer pairs, then the image itself through that pair's serializer.
 */
package com.cytadex.core.model.image

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import java.io.IOException

/**
 * Persists any stored image: a type tag, then the image in its own type's serializer.
 */
object ImageSerializer : ObjectSerializer<PersistentImage>(PersistentImage::class.java) {

    /**
     * A type's tag is its position in this list, so reordering or inserting entries would make
     * stored images read with the wrong serializer; new types have to go at the end.
     */
    private val types = listOf<Pair<Class<*>, ObjectSerializer<Any>>>(
        PersistentLocalImage::class.java to PersistentLocalImage.serializer,
        RemoteImage::class.java to RemoteImage.CODER,
        UriImage::class.java to UriImage.CODER,
        BarcodeImage::class.java to BarcodeImage.serializer
    )

    /** This serializer under the names its callers take it by. */
    val CODER: ImageSerializer get() = this
    val imageSerializer: ImageSerializer get() = this

    override fun isVersionSupported(version: Int) = version == 0

    override fun writeData(obj: PersistentImage, target: DataOutput) {
        // The match is on the exact class, so a subclass of a listed type gets -1 and throws.
        val tag = types.indexOfFirst { it.first == obj.javaClass }
        if (tag < 0) throw IOException("No serializer for ${obj.typeName}")
        target.writeInt(tag)
        target.writeNonNullObject(obj, types[tag].second)
    }

    override fun read(source: DataInput, version: Int): PersistentImage {
        val tag = source.readInt()
        val serializer = types.getOrNull(tag)?.second ?: throw IOException("Unknown image type $tag")
        return source.readNonNullObject(serializer) as PersistentImage
    }
}
