/*
 * Stores a bicycle-stop leg end through a codec for version 0 only: first the stop id, which must
 * be present, then the location type, which may be null.
 */
package app.trip.leg

import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.data.tripplan.model.leg.LegLocation
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/** A bicycle stop used as a leg's end. The location type is optional. */
internal data class BicycleStopLocationEntity(val bicycleStopId: MetroEntityId, val type: LegLocation.Type?) : WaitAtLocation {
    class Codec internal constructor(c: Class<*>) : ObjectSerializer<Any>(c) {
        override fun isVersionSupported(version: Int): Boolean = version == 0

        /**
         * The id needs no cast, since the constructor accepts what readNonNullObject returns for
         * MetroEntityId.SERIALIZER. The type uses the nullable read to match writeData.
         */
        override fun read(input: DataInput, version: Int): Any = BicycleStopLocationEntity(
            input.readNonNullObject(MetroEntityId.SERIALIZER),
            input.readNullableObject(LegLocation.Type.Coder)
        )

        override fun writeData(obj: Any, output: DataOutput) {
            obj as BicycleStopLocationEntity
            output.writeNonNullObject(obj.bicycleStopId, MetroEntityId.SERIALIZER)
            // The type goes through the nullable pair, which matches readNullableObject in read.
            output.writeNullableObject(obj.type, LegLocation.Type.Coder)
        }
    }

    companion object {
        @JvmField
        val CODER = Codec(BicycleStopLocationEntity::class.java)
    }
}
