/*
 * Groups several wait-for-transit-line legs into one itinerary leg and converts it to and from a
 * binary stream. The nested serializer writes the fields in one fixed order that read must repeat,
 * and the companion holds the shared serializer instance.
 */
package app.trip.leg

import com.cytadex.core.model.image.ImageSerializer
import com.cytadex.core.model.image.PersistentImage
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

data class WaitToMultiTransitLinesLegEntity(
    val waitLegs: List<WaitToTransitLineLegEntity>,
    val primaryWaitLegIndex: Int,
    val customImage: PersistentImage?) : ItineraryLeg {

    class Serializer(type: Class<*>) : ObjectSerializer<Any>(type) {
        override fun isVersionSupported(version: Int): Boolean {
            // Only format version 0 is accepted, and any other version number is reported as
            // unsupported.
            return version == 0
        }

        override fun read(source: DataInput, version: Int): Any {
            val waitLegs = source.readNonNullCollection(WaitToTransitLineLegEntity.serializer)
            val primaryLegIndex = source.readInt()
            val customImage = source.readNullableObject(ImageSerializer)
            // The collection is cast to a List because the constructor needs one, and the fields
            // come back in the order writeData emits them.
            return WaitToMultiTransitLinesLegEntity(waitLegs as List<WaitToTransitLineLegEntity>, primaryLegIndex, customImage)
        }

        override fun writeData(obj: Any, target: DataOutput) {
            obj as WaitToMultiTransitLinesLegEntity
            target.writeCollection(obj.waitLegs, WaitToTransitLineLegEntity.serializer)
            target.writeInt(obj.primaryWaitLegIndex)
            target.writeNullableObject(obj.customImage, ImageSerializer)
        }
    }

    companion object {
        @JvmField
        val serializer = Serializer(WaitToMultiTransitLinesLegEntity::class.java)
    }
}
