/*
 * Holds the time span, the two waiting locations and the drawn shape of one leg, and serializes
 * them in a fixed order with version 0 as the only accepted format. Taxi and transit line legs
 * embed it through CODER, so changing the field order here also changes their byte layout.
 */
package app.trip.leg

import com.cytadex.core.model.geo.Polyline
import com.cytadex.core.model.geo.Polylon
import com.cytadex.core.model.time.UtcTimeInterval
import java.io.IOException
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

internal data class LegRouteEntity(
    val timeInterval: UtcTimeInterval,
    val origin: WaitAtLocation,
    val destination: WaitAtLocation,
    val shape: Polyline
) {
    class Codec internal constructor(c: Class<*>) : ObjectSerializer<Any>(c) {
        override fun isVersionSupported(version: Int): Boolean {
            return version == 0
        }

        @Throws(IOException::class)
        override fun read(input: DataInput, version: Int): Any {
            val timeInterval = UtcTimeInterval.SERIALIZER.read(input) as UtcTimeInterval
            val origin = LegSerializers.LOCATION.read(input) as WaitAtLocation
            val destination = LegSerializers.LOCATION.read(input) as WaitAtLocation
            // The shape is read with READER but written with WRITER, and writeData puts WRITER's
            // own version number into the stream just before the polyline data.
            val shape = Polylon.READER.read(input) as Polyline
            return LegRouteEntity(timeInterval, origin, destination, shape)
        }

        @Throws(IOException::class)
        override fun writeData(obj: Any, output: DataOutput) {
            obj as LegRouteEntity
            // This 0 is the version int for the nested interval writeData call and pairs with the
            // one-argument UtcTimeInterval.SERIALIZER.read on the read side.
            output.writeInt(0)
            UtcTimeInterval.SERIALIZER.writeData(obj.timeInterval, output)
            LegSerializers.LOCATION.write(obj.origin, output)
            LegSerializers.LOCATION.write(obj.destination, output)
            val shapeWriter = Polylon.WRITER
            output.writeInt(shapeWriter.version)
            shapeWriter.writeData(obj.shape, output)
        }

    }

    companion object {
        @JvmField
        val CODER = Codec(LegRouteEntity::class.java)
    }
}
