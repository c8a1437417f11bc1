/*
 * Describes a taxi ride: the shared route part, the provider, an optional price, an approximate
 * waiting time for the order and optional string parameters for a deep link. The codec nests
 * LegRouteEntity.CODER for the route, so the taxi layout begins with the route's own layout.
 * Fields are read back in the order they are written, and only version 0 is accepted.
 */
package app.trip.leg

import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.data.tripplan.model.leg.TaxiPrice
import java.io.IOException
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import serialization.Readers
import serialization.Writers

internal data class TaxiLegEntity(
    val route: LegRouteEntity,
    val providerId: MetroEntityId,
    val price: TaxiPrice?,
    val approximateOrderWaitingTime: Int,
    val deepLinkParameters: Map<String, String>?
) : ItineraryLeg {
    class Codec internal constructor(c: Class<*>) : ObjectSerializer<Any>(c) {
        override fun isVersionSupported(version: Int): Boolean {
            return version == 0
        }

        @Throws(IOException::class)
        override fun read(input: DataInput, version: Int): Any {
            val route = LegRouteEntity.CODER.read(input) as LegRouteEntity
            val providerId = MetroEntityId.SERIALIZER.read(input) as MetroEntityId
            val price = input.readNullableObject(TaxiPrice.SERIALIZER)
            val approximateOrderWaitingTime = input.readInt()
            // The map entries are read into a new LinkedHashMap, which keeps them in the order
            // they were read.
            val deepLinkParameters =
                input.readMap(Readers.STRING, LinkedHashMap<String, String>()) as Map<String, String>?
            return TaxiLegEntity(
                route,
                providerId,
                price,
                approximateOrderWaitingTime,
                deepLinkParameters
            )
        }

        @Throws(IOException::class)
        override fun writeData(obj: Any, output: DataOutput) {
            obj as TaxiLegEntity
            // Version 0 is written ahead of the route block and again ahead of the provider id,
            // mirroring the one-argument read calls for those two fields.
            output.writeInt(0)
            LegRouteEntity.CODER.writeData(obj.route, output)
            output.writeInt(0)
            MetroEntityId.SERIALIZER.writeData(obj.providerId, output)
            output.writeNullableObject(obj.price, TaxiPrice.SERIALIZER)
            output.writeInt(obj.approximateOrderWaitingTime)
            output.writeMap(obj.deepLinkParameters, Writers.STRING)
        }
    }

    companion object {
        @JvmField
        val CODER = Codec(TaxiLegEntity::class.java)
    }
}
