/*
 * Pairs a request id with a read-only list of raw itinerary entities and serializes the pair
 * through a nested adapter. Writing emits the id and then the collection, with each element
 * written by RawItineraryEntity's adapter. Reading consumes the values in that same order, so the
 * two methods must change together.
 */
package itinerary.raw

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

data class RawItineraryEntities(val requestId: String, val entities: List<RawItineraryEntity>) {
    class RawItineraryEntitiesAdapter(type: Class<*>) : ObjectSerializer<RawItineraryEntities>(type) {
        public override fun isVersionSupported(tag: Int): Boolean {
            // Only tag 0 is reported as supported; every other tag returns false.
            return tag == 0
        }

        public override fun read(input: DataInput, tag: Int): RawItineraryEntities {
            val requestId: String = input.readNonNullString()
            // Elements are read with the entity adapter, the same one writeData uses, and neither
            // the collection nor its items may be null.
            val entities: List<RawItineraryEntity> = input.readNonNullCollectionNonNull(RawItineraryEntity.ADAPTER)
            return RawItineraryEntities(requestId, entities)
        }

        public override fun writeData(value: RawItineraryEntities, output: DataOutput) {
            output.writeString(value.requestId)
            output.writeCollection(value.entities, RawItineraryEntity.ADAPTER)
        }
    }

    companion object {
        @JvmField
        val ADAPTER: RawItineraryEntitiesAdapter = RawItineraryEntitiesAdapter(RawItineraryEntities::class.java)
    }
}
