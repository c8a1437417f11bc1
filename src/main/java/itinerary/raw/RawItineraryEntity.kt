/*
 * Holds one raw server payload for an itinerary, identified by a request id and an id. A nested
 * adapter serializes it field by field, writing and reading the request id, then the id, then the
 * byte array in that fixed order. The companion ADAPTER is also used for each element by the
 * collection serializer of RawItineraryEntities.
 */
package itinerary.raw

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

class RawItineraryEntity(
    val requestId: String,
    val id: String,
    val serverRawData: ByteArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is RawItineraryEntity) {
            return false
        }

        // Equality compares only requestId and ignores id and the payload. For example, two
        // entities with request id "r" and ids "a" and "b" are equal.
        return requestId == other.requestId
    }

    override fun hashCode(): Int {
        // The hash uses requestId alone, which keeps it consistent with equals.
        return requestId.hashCode()
    }

    override fun toString(): String {
        // The payload is printed element by element with contentToString, so a large byte array
        // produces a long string.
        return "RawItineraryEntity(requestId=$requestId" +
                "" + id +
                ", serverRawData=${serverRawData.contentToString()})"
    }

    class RawItineraryEntityAdapter(itemType: Class<*>) : ObjectSerializer<RawItineraryEntity>(itemType) {
        public override fun isVersionSupported(tag: Int): Boolean {
            return tag == 0
        }

        /**
         * Fields are read in exactly the order writeData writes them; reordering either method
         * breaks round-tripping.
         */
        public override fun read(input: DataInput, tag: Int): RawItineraryEntity {
            val requestId: String = input.readNonNullString()
            val id: String = input.readNonNullString()
            val serverRawData: ByteArray = input.readNonNullByteArray()
            return RawItineraryEntity(requestId, id, serverRawData)
        }

        public override fun writeData(value: RawItineraryEntity, output: DataOutput) {
            output.writeString(value.requestId)
            output.writeString(value.id)
            output.writeByteArray(value.serverRawData)
        }
    }

    companion object {
        @JvmField
        val ADAPTER: RawItineraryEntityAdapter = RawItineraryEntityAdapter(RawItineraryEntity::class.java)
    }
}
