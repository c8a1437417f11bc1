/*
 * Holds one stored itinerary and its binary form. SERIALIZER writes requestId, id, key, metadata
 * and the leg list in a fixed order and reads them back in that same order. Only version 0 is
 * accepted, so a change of layout needs a new version that isVersionSupported and read both
 * handle.
 */
package entities

import app.trip.leg.ItineraryLeg
import app.trip.leg.LegSerializers
import com.cytadex.data.tripplan.model.ItineraryMetadata
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/**
 * One itinerary of trip plan request [requestId] as it is stored: its id, the key that an updated
 * copy replaces it by, its metadata and its legs.
 */
data class ItineraryData(
    val requestId: String,
    val id: String,
    val key: String,
    val metadata: ItineraryMetadata,
    val legs: List<ItineraryLeg>
) {
    companion object {
        @JvmField
        val SERIALIZER = object : ObjectSerializer<ItineraryData>(ItineraryData::class.java) {
            override fun isVersionSupported(version: Int): Boolean = version == 0

            // The arguments must follow writeData's order, since the fields are read by position
            // with no tags; here the three strings are requestId, id and key.
            override fun read(source: DataInput, version: Int): ItineraryData = ItineraryData(
                source.readNonNullString(),
                source.readNonNullString(),
                source.readNonNullString(),
                source.readNonNullObject(ItineraryMetadata.SERIALIZER),
                source.readNonNullCollectionNonNull(LegSerializers.LEG)
            )

            override fun writeData(obj: ItineraryData, target: DataOutput) {
                target.writeString(obj.requestId)
                target.writeString(obj.id)
                target.writeString(obj.key)
                target.writeNonNullObject(obj.metadata, ItineraryMetadata.SERIALIZER)
                target.writeCollection(obj.legs, LegSerializers.LEG)
            }
        }
    }
}
