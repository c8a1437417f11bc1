package converters

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.cytadex.core.model.image.ImageSerializer
import com.cytadex.core.model.image.PersistentImage
import serialization.ByteArraySerializer
import serialization.ListSerializer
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

    private companion object {
        val STRING_LIST = ListSerializer(Writers.STRING)
    }
}
