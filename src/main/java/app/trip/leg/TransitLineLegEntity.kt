/*
 * Describes a ride on one transit line: the shared route part, the line, the ordered list of stop
 * ids, an optional fare and an optional trip id. MultiTransitLinesLegEntity can group several of
 * these and writes each one through CODER. Read takes the route, line, stops, fare and trip id in
 * the same order that writeData puts them.
 */
package app.trip.leg

import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.util.CurrencyAmount
import java.io.IOException
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

internal data class TransitLineLegEntity(
    val route: LegRouteEntity,
    val lineId: MetroEntityId,
    val stopIds: List<MetroEntityId>,
    val fare: CurrencyAmount?,
    val tripId: String?
) : ItineraryLeg {

    class Codec internal constructor(c: Class<*>) : ObjectSerializer<Any>(c) {
        override fun isVersionSupported(version: Int): Boolean {
            return version == 0
        }

        @Throws(IOException::class)
        override fun read(input: DataInput, version: Int): Any {
            val route = LegRouteEntity.CODER.read(input) as LegRouteEntity
            val lineId = MetroEntityId.SERIALIZER.read(input) as MetroEntityId
            // The stops are a collection of MetroEntityId written with writeCollection. The fare
            // and trip id may be absent, so they go through the nullable-object path and a
            // nullable string.
            val stopIds = input.readNonNullCollection(MetroEntityId.SERIALIZER)
            val fare = input.readNullableObject(CurrencyAmount.CODER) as CurrencyAmount?
            val tripId = input.readString()
            return TransitLineLegEntity(route, lineId, stopIds, fare, tripId)
        }

        @Throws(IOException::class)
        override fun writeData(obj: Any, output: DataOutput) {
            obj as TransitLineLegEntity
            output.writeInt(0)
            LegRouteEntity.CODER.writeData(obj.route, output)
            output.writeInt(0)
            MetroEntityId.SERIALIZER.writeData(obj.lineId, output)
            output.writeCollection(obj.stopIds, MetroEntityId.SERIALIZER)
            output.writeNullableObject(obj.fare, CurrencyAmount.CODER)
            output.writeString(obj.tripId)
        }

    }

    companion object {
        @JvmField
        val CODER = Codec(TransitLineLegEntity::class.java)
    }

}
