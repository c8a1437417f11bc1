/*
 * Stores a leg end at a free place through a codec for version 0 only. The position, the name, the
 * description and the optional location type are written and read in that order.
 */
package app.trip.leg

import com.cytadex.commons.geo.LatLonE6
import com.cytadex.data.tripplan.model.leg.LegLocation
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/** A leg's end at a place that is no stop, with its name and address line where known. */
internal data class CustomLocationEntity(
    val position: LatLonE6,
    val name: String?,
    val description: String?,
    val type: LegLocation.Type?
) : WaitAtLocation {
    class Codec internal constructor(c: Class<*>) : ObjectSerializer<Any>(c) {
        override fun isVersionSupported(version: Int): Boolean = version == 0

        /**
         * The name and the description are both plain strings, read one after the other. Their
         * order here must match writeData, or the two would swap without any error.
         */
        override fun read(input: DataInput, version: Int): Any = CustomLocationEntity(
            input.readNonNullObject(LatLonE6.CODER),
            input.readString(),
            input.readString(),
            input.readNullableObject(LegLocation.Type.Coder)
        )

        override fun writeData(obj: Any, output: DataOutput) {
            obj as CustomLocationEntity
            // The position is required; only the type uses the nullable object pair.
            output.writeNonNullObject(obj.position, LatLonE6.CODER)
            output.writeString(obj.name)
            output.writeString(obj.description)
            output.writeNullableObject(obj.type, LegLocation.Type.Coder)
        }
    }

    companion object {
        @JvmField
        val CODER = Codec(CustomLocationEntity::class.java)
    }
}
