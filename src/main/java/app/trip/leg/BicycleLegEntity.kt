/*
 * Stores a bicycle leg through a codec for version 0 only. The codec writes the route and then the
 * rental brand, and reads them back in that same order.
 */
package app.trip.leg

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/** A bicycle ride: route, and the rental brand when the bicycle is rented. */
internal data class BicycleLegEntity(val route: LegRouteEntity, val bicycleRentalBrand: String?) : ItineraryLeg {
    class Codec internal constructor(c: Class<*>) : ObjectSerializer<Any>(c) {
        /**
         * Any stored version other than 0 is reported as unsupported.
         */
        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun read(input: DataInput, version: Int): Any =
            BicycleLegEntity(input.readNonNullObject(LegRouteEntity.CODER) as LegRouteEntity, input.readString())

        override fun writeData(obj: Any, output: DataOutput) {
            obj as BicycleLegEntity
            output.writeNonNullObject(obj.route, LegRouteEntity.CODER)
            // The brand may be null, yet it goes through the plain string pair, so read must take
            // it back with readString at this same position.
            output.writeString(obj.bicycleRentalBrand)
        }
    }

    companion object {
        @JvmField
        val CODER = Codec(BicycleLegEntity::class.java)
    }
}
