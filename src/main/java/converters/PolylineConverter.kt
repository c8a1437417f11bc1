/*
 * Pairs each column type Room cannot store with a to-bytes and a from-bytes method, each handing
 * ByteArraySerializer a serializer: a list serializer of strings, the image types' own
 * serializers, or the local one for SparseIntArray. Each pair must stay symmetric, since Room
 * reads a column back with the from-bytes method of what the to-bytes one wrote.
 */
package converters

import android.util.SparseIntArray
import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.cytadex.core.model.image.ImageSerializer
import com.cytadex.core.model.image.PersistentImage
import com.cytadex.core.model.image.PersistentImageRefSet
import serialization.ByteArraySerializer
import serialization.DataInput
import serialization.DataOutput
import serialization.ListSerializer
import serialization.ObjectSerializer
import serialization.Writers

/**
 * The GTFS database's type converter, handed to Room when the database is built: list and image
 * columns are stored as blobs in the project's binary codec.
 */
@ProvidedTypeConverter
class PolylineConverter {

    @TypeConverter
    fun toBytes(strings: List<String>): ByteArray = ByteArraySerializer.toBytes(strings, STRING_LIST)

    @TypeConverter
    fun fromBytes(bytes: ByteArray): List<String> = ByteArraySerializer.fromBytes(bytes, STRING_LIST)

    @TypeConverter
    fun imageToBytes(image: PersistentImage): ByteArray = ByteArraySerializer.toBytes(image, ImageSerializer)

    @TypeConverter
    fun bytesToImage(bytes: ByteArray): PersistentImage = ByteArraySerializer.fromBytes(bytes, ImageSerializer)

    @TypeConverter
    fun fromImageRefSet(refs: PersistentImageRefSet): ByteArray = ByteArraySerializer.toBytes(refs, PersistentImageRefSet.serializer)

    /**
     * Unlike the other readers, the result is cast, so a blob that decodes to another type fails
     * here with a ClassCastException.
     */
    @TypeConverter
    fun toImageRefSet(bytes: ByteArray): PersistentImageRefSet =
        ByteArraySerializer.fromBytes(bytes, PersistentImageRefSet.serializer) as PersistentImageRefSet

    @TypeConverter
    fun fromSparseIntArray(values: SparseIntArray): ByteArray = ByteArraySerializer.toBytes(values, SPARSE_INT_ARRAY)

    @TypeConverter
    fun toSparseIntArray(bytes: ByteArray): SparseIntArray = ByteArraySerializer.fromBytes(bytes, SPARSE_INT_ARRAY)

    private companion object {
        val STRING_LIST = ListSerializer(Writers.STRING)

        /** The entry count, then each key and its value. */
        val SPARSE_INT_ARRAY = object : ObjectSerializer<SparseIntArray>(SparseIntArray::class.java) {
            // Only version 0 is read; a blob with any other version is not supported by this
            // serializer.
            override fun isVersionSupported(version: Int) = version == 0

            override fun writeData(obj: SparseIntArray, target: DataOutput) {
                // The count goes first so that read knows how many pairs follow; for example,
                // {3→7, 9→1} is written as 2, 3, 7, 9, 1.
                target.writeInt(obj.size())
                for (i in 0 until obj.size()) {
                    target.writeInt(obj.keyAt(i))
                    target.writeInt(obj.valueAt(i))
                }
            }

            override fun read(source: DataInput, version: Int): SparseIntArray {
                val size = source.readInt()
                // The count also sets the initial capacity. Kotlin evaluates the two readInt calls
                // left to right, so the key is read before its value, matching the write order.
                return SparseIntArray(size).apply { repeat(size) { put(source.readInt(), source.readInt()) } }
            }
        }
    }
}
