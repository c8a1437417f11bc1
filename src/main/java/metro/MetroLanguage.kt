/*
 * Holds a language name and key and serializes them as two non-null strings, name then key,
 * through an ObjectSerializer that reports only class version 0 as supported.
 */
package metro

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

public data class MetroLanguage(

    @JvmField
    public val name: String,

    @JvmField
    public val key: String

) {

    public companion object {

        @JvmField
        public val SERIALIZER: Serializer = Serializer(MetroLanguage::class.java)
    }

    public class Serializer(type: Class<MetroLanguage>) : ObjectSerializer<MetroLanguage>(type) {

        override fun isVersionSupported(classVersion: Int): Boolean {
            return classVersion == 0
        }

        override fun writeData(
            obj: MetroLanguage,
            target: DataOutput
        ) {
            target.writeNonNullString(obj.name)
            target.writeNonNullString(obj.key)
        }

        /**
         * Fields are read in the same order writeData writes them, so reordering either side alone
         * would swap name and key on the round trip.
         */
        override fun read(
            source: DataInput,
            version: Int
        ): MetroLanguage {
            val name = source.readNonNullString()
            val key = source.readNonNullString()
            return MetroLanguage(name, key)
        }
    }
}
