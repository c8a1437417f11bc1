/*
 * Describes a platform by name and the ids of the lines serving it, serialized by an
 * ObjectSerializer that reports only class version 0 as supported. The list is stored as an Int
 * count followed by each id, and read rebuilds it into an ArrayList sized from that count.
 */
package metro

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

public data class TransitStopPlatform(

    @JvmField
    public val name: String,

    @JvmField
    public val lineIds: List<String>

) {

    public companion object {

        @JvmField
        public val SERIALIZER: Serializer = Serializer(TransitStopPlatform::class.java)
    }

    public class Serializer(type: Class<TransitStopPlatform>) :
        ObjectSerializer<TransitStopPlatform>(type) {

        override fun isVersionSupported(classVersion: Int): Boolean {
            return classVersion == 0
        }

        override fun writeData(
            obj: TransitStopPlatform,
            target: DataOutput
        ) {
            target.writeNonNullString(obj.name)
            val lineIds: Collection<String>? = obj.lineIds
            // A size of -1 marks a missing list
            if (lineIds == null) {
                target.writeInt(-1)
                return
            }
            // For example, two ids write 2 and then both strings, while an empty list writes 0 and
            // nothing after it.
            target.writeInt(lineIds.size)
            for (lineId in lineIds) {
                target.writeString(lineId)
            }
        }

        override fun read(
            source: DataInput,
            version: Int
        ): TransitStopPlatform {
            val name = source.readNonNullString()
            val size = source.readInt()
            // A stored count of -1 maps to null, matching the marker writeData uses.
            val lineIds: ArrayList<String>? = if (size == -1) {
                null
            } else {
                // The count doubles as initial capacity, so the list is allocated once before the
                // ids are read.
                val list = ArrayList<String>(size)
                for (index in 0 until size) {
                    list.add(source.readString())
                }
                list
            }
            // If the count was -1, lineIds is null here and the !! throws NullPointerException
            // instead of returning a platform.
            return TransitStopPlatform(name, lineIds!!)
        }
    }
}
