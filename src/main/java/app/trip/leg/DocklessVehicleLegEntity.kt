/*
 * Stores a dockless-vehicle leg through a codec for version 0 only. The codec writes the route and
 * the vehicle info, then reads them back in that order.
 */
package app.trip.leg

import com.cytadex.data.tripplan.model.leg.DocklessVehicleInfo
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/** A ride on a shared vehicle that is left anywhere: route and the vehicle. */
internal data class DocklessVehicleLegEntity(val route: LegRouteEntity, val vehicleInfo: DocklessVehicleInfo) : ItineraryLeg {
    class Codec internal constructor(c: Class<*>) : ObjectSerializer<Any>(c) {
        override fun isVersionSupported(version: Int): Boolean = version == 0

        /**
         * The as casts give the constructor its field types. A value of any other type in either
         * slot would fail here with a ClassCastException.
         */
        override fun read(input: DataInput, version: Int): Any = DocklessVehicleLegEntity(
            input.readNonNullObject(LegRouteEntity.CODER) as LegRouteEntity,
            input.readNonNullObject(DocklessVehicleInfo.coder) as DocklessVehicleInfo
        )

        override fun writeData(obj: Any, output: DataOutput) {
            obj as DocklessVehicleLegEntity
            output.writeNonNullObject(obj.route, LegRouteEntity.CODER)
            output.writeNonNullObject(obj.vehicleInfo, DocklessVehicleInfo.coder)
        }
    }

    companion object {
        @JvmField
        val CODER = Codec(DocklessVehicleLegEntity::class.java)
    }
}
