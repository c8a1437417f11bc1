package entities

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/** The itineraries of one trip plan request, in the order the server sent them. */
data class ItineraryEntities(val id: String, val data: List<ItineraryData>) {
    /** The stored form of one request's itineraries. */
    companion object : ObjectSerializer<ItineraryEntities>(ItineraryEntities::class.java) {
        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun read(source: DataInput, version: Int): ItineraryEntities =
            ItineraryEntities(source.readNonNullString(), source.readNonNullCollectionNonNull(ItineraryData.SERIALIZER))

        override fun writeData(obj: ItineraryEntities, target: DataOutput) {
            target.writeString(obj.id)
            target.writeCollection(obj.data, ItineraryData.SERIALIZER)
        }
    }
}
