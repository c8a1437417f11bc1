/*
 * Stores a rented-bicycle leg through a codec for version 0 only. writeData writes the route, the
 * bike stations, the dock stations, the instructions and the on-bike flag, and read rebuilds the
 * entity from that same sequence.
 */
package app.trip.leg

import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.itinerary.model.TurnInstruction
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/**
 * A ride on a rented bicycle: route, the bicycle stops it may be taken from and left at, the
 * riding instructions and whether the user is already on the bicycle.
 */
internal data class BicycleStopLegEntity(
    val route: LegRouteEntity,
    val bikeStations: List<MetroEntityId>,
    val dockStations: List<MetroEntityId>,
    val instructions: List<TurnInstruction>,
    val onBike: Boolean
) : ItineraryLeg {
    class Codec internal constructor(c: Class<*>) : ObjectSerializer<Any>(c) {
        override fun isVersionSupported(version: Int): Boolean = version == 0

        /**
         * The arguments follow the written order. The two station lists have the same type, so
         * swapping them would still compile but would exchange bikeStations and dockStations in
         * every stored leg.
         */
        override fun read(input: DataInput, version: Int): Any = BicycleStopLegEntity(
            input.readNonNullObject(LegRouteEntity.CODER) as LegRouteEntity,
            input.readNonNullCollection(MetroEntityId.SERIALIZER),
            input.readNonNullCollection(MetroEntityId.SERIALIZER),
            input.readNonNullCollection(TurnInstruction.CODER),
            input.readBoolean()
        )

        override fun writeData(obj: Any, output: DataOutput) {
            obj as BicycleStopLegEntity
            output.writeNonNullObject(obj.route, LegRouteEntity.CODER)
            output.writeCollection(obj.bikeStations, MetroEntityId.SERIALIZER)
            output.writeCollection(obj.dockStations, MetroEntityId.SERIALIZER)
            output.writeCollection(obj.instructions, TurnInstruction.CODER)
            // The flag is written last, so a field appended after it must also be read after
            // readBoolean.
            output.writeBoolean(obj.onBike)
        }
    }

    companion object {
        @JvmField
        val CODER = Codec(BicycleStopLegEntity::class.java)
    }
}
