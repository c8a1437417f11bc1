package storage

import android.content.Context
import android.util.AtomicFile
import java.io.File
import java.io.IOException
import serialization.ByteArraySerializer
import serialization.DataInput
import serialization.ObjectSerializer

/**
 * Objects kept whole in a file of the app's files directory, written through their serializer.
 */
object FileStorage {

    /** Null when the file is missing or can't be read as [reader]'s type. */
    @JvmStatic
    fun <T> read(file: File, reader: ObjectSerializer<T>): T? {
        if (!file.isFile) return null
        return try {
            file.inputStream().buffered().use { DataInput(it).readNonNullObject(reader) }
        } catch (e: IOException) {
            null
        }
    }

    @JvmStatic
    fun <T> read(context: Context, name: String, reader: ObjectSerializer<T>): T? = read(context.getFileStreamPath(name), reader)

    /** Replaces the file whole: a reader sees the old object or the new one, never a part. */
    @JvmStatic
    fun <T> writeObject(context: Context, name: String, obj: T, writer: ObjectSerializer<T>) {
        val file = AtomicFile(context.getFileStreamPath(name))
        val stream = file.startWrite()
        try {
            stream.write(ByteArraySerializer.toBytes(obj, writer))
            file.finishWrite(stream)
        } catch (e: IOException) {
            file.failWrite(stream)
            throw e
        }
    }

    @JvmStatic
    fun <T> toBytes(obj: T, writer: ObjectSerializer<T>): ByteArray = ByteArraySerializer.toBytes(obj, writer)

    @JvmStatic
    fun <T> fromBytes(bytes: ByteArray, reader: ObjectSerializer<T>): T = ByteArraySerializer.fromBytes(bytes, reader)
}
