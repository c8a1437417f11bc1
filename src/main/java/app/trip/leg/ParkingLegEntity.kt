/*
 * Stores a drive to a parking place through a codec for version 0 only. The route, the turn
 * instructions and then the park-and-ride flag are written and read in that order.
 */
package app.trip.leg

import com.cytadex.itinerary.model.TurnInstruction
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/** A drive to a parking place: route, the driving instructions, and whether it is a park and ride. */
internal data class ParkingLegEntity(
    val route: LegRouteEntity,
    val instructions: List<TurnInstruction>,
    val isParkAndRideParking: Boolean
) : ItineraryLeg {
    class Codec internal constructor(c: Class<*>) : ObjectSerializer<Any>(c) {
        override fun isVersionSupported(version: Int): Boolean = version == 0

        /**
         * The instructions come back through readNonNullCollection, which matches writeCollection
         * in writeData.
         */
        override fun read(input: DataInput, version: Int): Any = ParkingLegEntity(
            input.readNonNullObject(LegRouteEntity.CODER) as LegRouteEntity,
            input.readNonNullCollection(TurnInstruction.CODER),
            input.readBoolean()
        )

        override fun writeData(obj: Any, output: DataOutput) {
            obj as ParkingLegEntity
            output.writeNonNullObject(obj.route, LegRouteEntity.CODER)
            output.writeCollection(obj.instructions, TurnInstruction.CODER)
            // The flag is the last value, so a field placed after it must also be read after
            // readBoolean.
            output.writeBoolean(obj.isParkAndRideParking)
        }
    }

    companion object {
        @JvmField
        val CODER = Codec(ParkingLegEntity::class.java)
    }
}
