/*
 * Writes an image ref as an int tag, then a tag-specific value, then its keys, and reads it back
 * by switching on that tag.
 */
package com.cytadex.core.model.image

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import java.io.IOException

/**
 * Persists an image ref: 0 for a local image ref, 1 for a remote one, then its number or id and
 * its keys.
 */
object ImageRefSerializer : ObjectSerializer<PersistentImageRef>(PersistentImageRef::class.java) {

    override fun isVersionSupported(version: Int) = version == 0

    override fun writeData(obj: PersistentImageRef, target: DataOutput) {
        // A RemoteLocalImageRef is tagged 0 with its int image ref, and a RemoteImageRef is tagged
        // 1 with its string id; any other ref throws IOException before anything is written.
        when (obj) {
            is RemoteLocalImageRef -> {
                target.writeInt(0)
                target.writeInt(obj.imageRef)
            }
            is RemoteImageRef -> {
                target.writeInt(1)
                target.writeString(obj.id)
            }
            else -> throw IOException("No serializer for ${obj.javaClass.name}")
        }
        target.writeStringArray(obj.keys)
    }

    /**
     * The tag picks the constructor, which reads the value and then the keys in the order
     * writeData wrote them; an unknown tag throws IOException.
     */
    override fun read(source: DataInput, version: Int): PersistentImageRef =
        when (val tag = source.readInt()) {
            0 -> RemoteLocalImageRef(source.readInt(), source.readStringArray())
            1 -> RemoteImageRef(source.readNonNullString(), source.readStringArray())
            else -> throw IOException("Unknown image ref type $tag")
        }
}
