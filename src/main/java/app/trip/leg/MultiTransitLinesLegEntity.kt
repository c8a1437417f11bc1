/*
 * Groups several transit line legs under one itinerary leg and marks one of them as primary by its
 * position in the list. The codec writes the list through TransitLineLegEntity.CODER and then the
 * index, and reads them back in that same order.
 */
package app.trip.leg

import java.io.IOException
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

internal data class MultiTransitLinesLegEntity(
    val lineLegs: List<TransitLineLegEntity>,
    val primaryLineLegIndex: Int
) : ItineraryLeg {

    class Codec internal constructor(c: Class<*>) : ObjectSerializer<Any>(c) {
        override fun isVersionSupported(version: Int): Boolean {
            return version == 0
        }

        @Throws(IOException::class)
        override fun read(input: DataInput, version: Int): Any {
            val lineLegs = input.readNonNullCollection(TransitLineLegEntity.CODER)
            // The index is taken as stored, and nothing here checks it against the size of
            // lineLegs, so an empty list still comes back with whatever int was written.
            val primaryLineLegIndex = input.readInt()
            return MultiTransitLinesLegEntity(lineLegs as List<TransitLineLegEntity>, primaryLineLegIndex)
        }

        @Throws(IOException::class)
        override fun writeData(obj: Any, output: DataOutput) {
            obj as MultiTransitLinesLegEntity
            output.writeCollection(obj.lineLegs, TransitLineLegEntity.CODER)
            output.writeInt(obj.primaryLineLegIndex)
        }

    }

    companion object {
        @JvmField
        val CODER: Codec = Codec(MultiTransitLinesLegEntity::class.java)
    }
}
