/*
 * Adapts one ObjectSerializer pair to DataStore for values that may be absent, reading and writing
 * through readObject and writeObject. Each failure is logged under a fixed tag, then rethrown as
 * CorruptionException with the cause attached.
 */
package com.cytadex.core.common.storage.datastore.serializer

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import java.io.InputStream
import java.io.OutputStream
import app.filelog.AppLogger
import serialization.ObjectSerializer
import serialization.SerializationSource
import serialization.SerializationTarget

class ObjectDataStoreSerializer<T>(private val objectReader: ObjectSerializer<T>, private val objectWriter: ObjectSerializer<T>) : Serializer<T> {

    @Suppress("UNCHECKED_CAST")
    override val defaultValue: T
        get() = null as T

    override suspend fun readFrom(input: InputStream): T {
        return kotlin.runCatching { SerializationSource(input).readObject(objectReader) }
            .onFailure { AppLogger.exception("ObjectDataStoreSerializer", it, "Error reading object from input") }
            .getOrElse { throw CorruptionException("Cannot read object from input", it) }
    }

    override suspend fun writeTo(t: T, stream: OutputStream) {
        kotlin.runCatching { SerializationTarget(stream).writeObject(t, objectWriter) }
            .onFailure { AppLogger.exception("ObjectDataStoreSerializer", it, "Error writing object to output") }
            .getOrElse { throw CorruptionException("Cannot write object to output", it) }
    }
}
