package app.trip.leg

import serialization.ObjectSerializer
import serialization.Serializer

/** The stored legs and leg ends, each written as its type's id followed by its own codec's form. */
@Suppress("UNCHECKED_CAST")
object LegSerializers {
    @JvmField
    val LOCATION: ObjectSerializer<WaitAtLocation> = Serializer.Builder<WaitAtLocation>()
        .put(0, StopLegLocationEntity::class.java, StopLegLocationEntity.CODER as ObjectSerializer<StopLegLocationEntity>)
        .build()

    @JvmField
    val WAIT_AT_LOCATION: ObjectSerializer<WaitAtLocation> = LOCATION

    @JvmField
    val LEG: ObjectSerializer<ItineraryLeg> = Serializer.Builder<ItineraryLeg>()
        .put(0, PathwayWalkLegEntity::class.java, PathwayWalkLegEntity.CODER as ObjectSerializer<PathwayWalkLegEntity>)
        .build()
}
