/*
 * Gives each stored leg class and leg-end class a fixed numeric id and its codec. From these it
 * builds two dispatch serializers: LOCATION for the three leg ends and LEG for the thirteen leg
 * kinds. Each entity's Codec handles one class; the id picks which codec handles a stored value.
 */
package app.trip.leg

import serialization.ObjectSerializer
import serialization.Serializer

/** The stored legs and leg ends, each written as its type's id followed by its own codec's form. */
@Suppress("UNCHECKED_CAST")
object LegSerializers {
    /**
     * Ids 0 to 2 stand for the stop, bicycle stop and custom place ends. The id is stored with
     * each value, so changing or reusing an id would make stored data decode as another class. The
     * unchecked casts narrow each Codec, declared over Any, to its entity type.
     */
    @JvmField
    val LOCATION: ObjectSerializer<WaitAtLocation> = Serializer.Builder<WaitAtLocation>()
        .put(0, StopLegLocationEntity::class.java, StopLegLocationEntity.CODER as ObjectSerializer<StopLegLocationEntity>)
        .put(1, BicycleStopLocationEntity::class.java, BicycleStopLocationEntity.CODER as ObjectSerializer<BicycleStopLocationEntity>)
        .put(2, CustomLocationEntity::class.java, CustomLocationEntity.CODER as ObjectSerializer<CustomLocationEntity>)
        .build()

    /**
     * Another name for the same serializer instance, so both fields read and write identical data.
     */
    @JvmField
    val WAIT_AT_LOCATION: ObjectSerializer<WaitAtLocation> = LOCATION

    /**
     * Ids 0 to 12 cover all thirteen leg entities. Since each stored leg carries its id, a new leg
     * kind needs a fresh id rather than a reused one.
     */
    @JvmField
    val LEG: ObjectSerializer<ItineraryLeg> = Serializer.Builder<ItineraryLeg>()
        .put(0, PathwayWalkLegEntity::class.java, PathwayWalkLegEntity.CODER as ObjectSerializer<PathwayWalkLegEntity>)
        .put(1, WaitToTransitLineLegEntity::class.java, WaitToTransitLineLegEntity.serializer as ObjectSerializer<WaitToTransitLineLegEntity>)
        .put(2, WaitToTaxiLegEntity::class.java, WaitToTaxiLegEntity.serializer as ObjectSerializer<WaitToTaxiLegEntity>)
        .put(3, WalkLegEntity::class.java, WalkLegEntity.serializer as ObjectSerializer<WalkLegEntity>)
        .put(4, TransitLineLegEntity::class.java, TransitLineLegEntity.CODER as ObjectSerializer<TransitLineLegEntity>)
        .put(5, MultiTransitLinesLegEntity::class.java, MultiTransitLinesLegEntity.CODER as ObjectSerializer<MultiTransitLinesLegEntity>)
        .put(6, WaitToMultiTransitLinesLegEntity::class.java, WaitToMultiTransitLinesLegEntity.serializer as ObjectSerializer<WaitToMultiTransitLinesLegEntity>)
        .put(7, TaxiLegEntity::class.java, TaxiLegEntity.CODER as ObjectSerializer<TaxiLegEntity>)
        .put(8, BicycleLegEntity::class.java, BicycleLegEntity.CODER as ObjectSerializer<BicycleLegEntity>)
        .put(9, BicycleStopLegEntity::class.java, BicycleStopLegEntity.CODER as ObjectSerializer<BicycleStopLegEntity>)
        .put(10, ParkingLegEntity::class.java, ParkingLegEntity.CODER as ObjectSerializer<ParkingLegEntity>)
        .put(11, CarpoolLegEntity::class.java, CarpoolLegEntity.CODER as ObjectSerializer<CarpoolLegEntity>)
        .put(12, DocklessVehicleLegEntity::class.java, DocklessVehicleLegEntity.CODER as ObjectSerializer<DocklessVehicleLegEntity>)
        .build()
}
