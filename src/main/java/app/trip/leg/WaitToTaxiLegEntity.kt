/*
 * Describes waiting for a taxi as an itinerary leg and round-trips it through a binary stream.
 * Serializer.read and writeData handle six fields in one fixed order, so a change to either side
 * must be matched in the other. The companion exposes one shared serializer instance.
 */
package app.trip.leg

import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.core.model.time.UtcTimeInterval
import com.cytadex.data.tripplan.model.leg.TaxiPrice
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import serialization.Readers
import serialization.Writers
import java.util.LinkedHashMap

data class WaitToTaxiLegEntity(
    val timeInterval: UtcTimeInterval,
    val providerId: MetroEntityId,
    val waitAtLocation: WaitAtLocation,
    val price: TaxiPrice?,
    val approximateOrderWaitingTime: Int,
    val deepLinkParameters: Map<String, String>?
) : ItineraryLeg {

    class Serializer(type: Class<*>) : ObjectSerializer<Any>(type) {
        override fun isVersionSupported(version: Int): Boolean {
            // Only data written in format version 0 is accepted.
            return version == 0
        }

        override fun read(source: DataInput, version: Int): Any {
            val timeInterval = source.readNonNullObject(UtcTimeInterval.SERIALIZER)
            val providerId = source.readNonNullObject(MetroEntityId.SERIALIZER)
            val waitAtLocation = source.readNonNullObject(LegSerializers.WAIT_AT_LOCATION)
            val price = source.readNullableObject(TaxiPrice.SERIALIZER)
            val approximateOrderWaitingTime = source.readInt()
            // The entries are read with string readers into a fresh LinkedHashMap, which keeps
            // them in the order they were read.
            val deepLinkParameters = source.readMap(Readers.STRING, LinkedHashMap())
            return WaitToTaxiLegEntity(timeInterval, providerId, waitAtLocation, price, approximateOrderWaitingTime, deepLinkParameters)
        }

        override fun writeData(obj: Any, target: DataOutput) {
            obj as WaitToTaxiLegEntity
            target.writeNonNullObject(obj.timeInterval, UtcTimeInterval.SERIALIZER)
            target.writeNonNullObject(obj.providerId, MetroEntityId.SERIALIZER)
            target.writeNonNullObject(obj.waitAtLocation, LegSerializers.WAIT_AT_LOCATION)
            // Price may be absent, so it uses the nullable form, which read expects at this same
            // position.
            target.writeNullableObject(obj.price, TaxiPrice.SERIALIZER)
            target.writeInt(obj.approximateOrderWaitingTime)
            // The map goes last, matching read, which takes it right after the waiting-time int.
            target.writeMap(obj.deepLinkParameters, Writers.STRING)
        }
    }

    companion object {
        @JvmField
        val serializer = Serializer(WaitToTaxiLegEntity::class.java)
    }
}
