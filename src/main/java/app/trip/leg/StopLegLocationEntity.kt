/*
 * Identifies a leg end point by a stop id plus an optional location type, and is one of the
 * WaitAtLocation kinds that a route can start or end at. The codec writes version 0 before the
 * stop id, then writes the type through the nullable-object path.
 */
package app.trip.leg

import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.data.tripplan.model.leg.LegLocation
import java.io.IOException
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

internal data class StopLegLocationEntity(val stopId: MetroEntityId, val type: LegLocation.Type?) : WaitAtLocation {
    class Codec internal constructor(c: Class<*>) : ObjectSerializer<Any>(c) {
        override fun isVersionSupported(version: Int): Boolean {
            return version == 0
        }

        @Throws(IOException::class)
        override fun read(input: DataInput, version: Int): Any {
            val stopId = MetroEntityId.SERIALIZER.read(input) as MetroEntityId
            // The type is optional, and readNullableObject here pairs with writeNullableObject in
            // writeData.
            val type = input.readNullableObject(LegLocation.Type.Coder) as LegLocation.Type?
            return StopLegLocationEntity(stopId, type)
        }

        @Throws(IOException::class)
        override fun writeData(obj: Any, output: DataOutput) {
            obj as StopLegLocationEntity
            output.writeInt(0)
            MetroEntityId.SERIALIZER.writeData(obj.stopId, output)
            output.writeNullableObject(obj.type, LegLocation.Type.Coder)
        }
    }

    companion object {
        @JvmField
        val CODER = Codec(StopLegLocationEntity::class.java)
    }
}
