package storage

import java.io.IOException
import serialization.DataInput
import serialization.ListSerializer
import serialization.ObjectSerializer

/**
 * Serializers of container types built from their elements' serializers.
 */
object TypeTokens {

    /** A list read as an ArrayList; with [nullableElements] false, a null element fails the read. */
    @JvmStatic
    fun <T> listReader(elementReader: ObjectSerializer<T>, nullableElements: Boolean): ObjectSerializer<List<T>> =
        object : ListSerializer<T>(elementReader) {
            override fun read(source: DataInput, version: Int): List<T> {
                val list = super.read(source, version)
                if (!nullableElements && list.any { it == null }) throw IOException("Null list element")
                return list
            }
        }
}
