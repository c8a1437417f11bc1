/*
 * Describes waiting at a stop for a transit line as an itinerary leg and turns it into and out of
 * a binary stream. The serializer writes seven fields in a fixed order: a time interval, three
 * identifiers, a schedule, an optional alert group and a flag. read takes them back in that same
 * order. The companion's shared serializer is also used by the multi-line wait leg to store each
 * of its legs.
 */
package app.trip.leg

import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.core.model.time.UtcTimeInterval
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import com.cytadex.transit.Schedule as DeparturesInfo
import app.dordenex.model.TransitLineGroupDordeNex

data class WaitToTransitLineLegEntity(
    val timeInterval: UtcTimeInterval,
    val waitToLine: MetroEntityId,
    val waitAtStop: MetroEntityId,
    val dropOffStop: MetroEntityId,
    val departuresInfo: DeparturesInfo,
    val serviceAlert: TransitLineGroupDordeNex?,
    val waitOnVehicle: Boolean
) : ItineraryLeg {

    class Serializer(type: Class<*>) : ObjectSerializer<Any>(type) {
        override fun isVersionSupported(version: Int): Boolean {
            return version == 0
        }

        override fun read(source: DataInput, version: Int): Any {
            val timeInterval = source.readNonNullObject(UtcTimeInterval.SERIALIZER)
            // The three ids share one serializer, so nothing in the stream tells them apart. Only
            // their position keeps the line, boarding stop and drop-off stop distinct.
            val waitToLine = source.readNonNullObject(MetroEntityId.SERIALIZER)
            val waitAtStop = source.readNonNullObject(MetroEntityId.SERIALIZER)
            val dropOffStop = source.readNonNullObject(MetroEntityId.SERIALIZER)
            val departuresInfo = source.readNonNullObject(DeparturesInfo.CODER)
            val serviceAlert: TransitLineGroupDordeNex? = source.readNullableObject(TransitLineGroupDordeNex.serializer)
            // waitOnVehicle comes last in both read and writeData.
            val waitOnVehicle = source.readBoolean()
            return WaitToTransitLineLegEntity(timeInterval, waitToLine, waitAtStop, dropOffStop, departuresInfo, serviceAlert, waitOnVehicle)
        }

        override fun writeData(obj: Any, target: DataOutput) {
            obj as WaitToTransitLineLegEntity
            target.writeNonNullObject(obj.timeInterval, UtcTimeInterval.SERIALIZER)
            target.writeNonNullObject(obj.waitToLine, MetroEntityId.SERIALIZER)
            target.writeNonNullObject(obj.waitAtStop, MetroEntityId.SERIALIZER)
            target.writeNonNullObject(obj.dropOffStop, MetroEntityId.SERIALIZER)
            target.writeNonNullObject(obj.departuresInfo, DeparturesInfo.CODER)
            target.writeNullableObject(obj.serviceAlert, TransitLineGroupDordeNex.serializer)
            target.writeBoolean(obj.waitOnVehicle)
        }
    }

    companion object {
        @JvmField
        val serializer = Serializer(WaitToTransitLineLegEntity::class.java)
    }
}
