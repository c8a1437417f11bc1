/*
 * Adapts a pair of object serializers to DataStore for non-null values with a supplied default.
 * Reads go through objectReader and writes go through objectWriter via writeNonNullObject. Any
 * failure in either direction is rethrown as CorruptionException with the cause attached.
 */
package com.cytadex.core.common.storage.datastore.serializer

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import java.io.InputStream
import java.io.OutputStream
import serialization.ObjectSerializer
import serialization.SerializationSource
import serialization.SerializationTarget

class DefaultObjectDataStoreSerializer<T : Any>(private val objectReader: ObjectSerializer<T>, private val objectWriter: ObjectSerializer<T>, default: T) : Serializer<T> {

    /**
     * DataStore returns this value when nothing has been stored yet.
     */
    override val defaultValue: T = default

    override suspend fun readFrom(input: InputStream): T {
        return kotlin.runCatching { objectReader.read(SerializationSource(input)) }
            .getOrElse { throw CorruptionException("Cannot read object from input", it) }
    }

    override suspend fun writeTo(t: T, stream: OutputStream) {
        kotlin.runCatching { SerializationTarget(stream).writeNonNullObject(t, objectWriter) }
            .getOrElse { throw CorruptionException("Cannot write object to output", it) }
    }
}
