/*
 * Describes a stop pathway by id, numeric type, optional name and location, serialized by an
 * ObjectSerializer that reports only class version 0 as supported. writeData emits id, type, name
 * and then location, and read consumes them in that same order, so any change to one method must
 * be mirrored in the other.
 */
package metro

import com.cytadex.commons.geo.LatLonE6
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

public data class TransitStopPathway(

    @JvmField
    public val id: String,

    @JvmField
    public val type: Int,

    @JvmField
    public val name: String?,

    @JvmField
    public val location: LatLonE6

) {

    public companion object {

        @JvmField
        public val SERIALIZER: Serializer = Serializer(TransitStopPathway::class.java)
    }

    public class Serializer(type: Class<TransitStopPathway>) : ObjectSerializer<TransitStopPathway>(type) {

        override fun isVersionSupported(classVersion: Int): Boolean {
            return classVersion == 0
        }

        override fun writeData(
            obj: TransitStopPathway,
            target: DataOutput
        ) {
            target.writeNonNullString(obj.id)
            target.writeInt(obj.type)
            // Name is nullable, so it goes through writeString rather than writeNonNullString, and
            // read pairs it with readString.
            target.writeString(obj.name)
            // Location is handed to LatLonE6's own writer, so its layout is whatever that type
            // defines, and read uses LatLonE6.READER to match.
            LatLonE6.WRITER.write(obj.location, target)
        }

        override fun read(
            source: DataInput,
            version: Int
        ): TransitStopPathway {
            val id = source.readNonNullString()
            val type = source.readInt()
            val name = source.readString()
            val location: LatLonE6 = LatLonE6.READER.read(source)
            return TransitStopPathway(id, type, name, location)
        }
    }
}
