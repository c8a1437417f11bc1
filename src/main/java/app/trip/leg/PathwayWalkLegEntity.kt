/*
 * Describes a walk between two stops over a time interval, where either end may also carry a
 * pathway id. The codec writes the interval, then the origin stop and pathway, then the
 * destination stop and pathway, and read must consume the fields in exactly that order or every
 * later field shifts.
 */
package app.trip.leg

import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.core.model.time.UtcTimeInterval
import java.io.IOException
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

internal data class PathwayWalkLegEntity(
    val timeInterval: UtcTimeInterval,
    val originStopId: MetroEntityId,
    val originPathwayId: String?,
    val destinationStopId: MetroEntityId,
    val destinationPathwayId: String?
) : ItineraryLeg {
    class Codec internal constructor(c: Class<*>) : ObjectSerializer<Any>(c) {
        override fun isVersionSupported(version: Int): Boolean {
            return version == 0
        }

        @Throws(IOException::class)
        override fun read(input: DataInput, version: Int): Any {
            val timeInterval = UtcTimeInterval.SERIALIZER.read(input) as UtcTimeInterval
            val originStopId = MetroEntityId.SERIALIZER.read(input) as MetroEntityId
            // The result of readString goes straight into a nullable field, and writeString is
            // handed the nullable id unchanged, so a walk with no pathway at an end keeps null
            // there.
            val originPathwayId = input.readString()
            val destinationStopId = MetroEntityId.SERIALIZER.read(input) as MetroEntityId
            val destinationPathwayId = input.readString()
            return PathwayWalkLegEntity(
                timeInterval,
                originStopId,
                originPathwayId,
                destinationStopId,
                destinationPathwayId
            )
        }

        @Throws(IOException::class)
        override fun writeData(obj: Any, output: DataOutput) {
            obj as PathwayWalkLegEntity
            // Each nested SERIALIZER.writeData gets a 0 version int written in front of it, three
            // times in all, matching the three one-argument SERIALIZER.read calls in read.
            output.writeInt(0)
            UtcTimeInterval.SERIALIZER.writeData(obj.timeInterval, output)
            output.writeInt(0)
            MetroEntityId.SERIALIZER.writeData(obj.originStopId, output)
            output.writeString(obj.originPathwayId)
            output.writeInt(0)
            MetroEntityId.SERIALIZER.writeData(obj.destinationStopId, output)
            output.writeString(obj.destinationPathwayId)
        }
    }

    companion object {
        @JvmField
        val CODER = Codec(PathwayWalkLegEntity::class.java)
    }
}
