/*
 * Stores a carpool leg through a codec for version 0 only. writeData writes the route, the
 * provider, the ride type, the attribute list and the optional price, and read takes them in the
 * same order to rebuild the entity.
 */
package app.trip.leg

import com.cytadex.data.tripplan.model.leg.CarpoolAttribute
import com.cytadex.data.tripplan.model.leg.CarpoolProvider
import com.cytadex.data.tripplan.model.leg.CarpoolType
import com.cytadex.util.CurrencyAmount
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/** A shared ride: route, its provider, the kind of ride, its attributes and its price where given. */
internal data class CarpoolLegEntity(
    val route: LegRouteEntity,
    val provider: CarpoolProvider,
    val carpoolType: CarpoolType,
    val attributes: List<CarpoolAttribute>,
    val price: CurrencyAmount?
) : ItineraryLeg {
    class Codec internal constructor(c: Class<*>) : ObjectSerializer<Any>(c) {
        override fun isVersionSupported(version: Int): Boolean = version == 0

        /**
         * Only the price is read as nullable. The provider and the type use non-null reads, so
         * each of them must be written with writeNonNullObject.
         */
        override fun read(input: DataInput, version: Int): Any = CarpoolLegEntity(
            input.readNonNullObject(LegRouteEntity.CODER) as LegRouteEntity,
            input.readNonNullObject(CarpoolProvider.Coder),
            input.readNonNullObject(CarpoolType.Coder),
            input.readNonNullCollection(CarpoolAttribute.Coder),
            input.readNullableObject(CurrencyAmount.CODER)
        )

        override fun writeData(obj: Any, output: DataOutput) {
            obj as CarpoolLegEntity
            output.writeNonNullObject(obj.route, LegRouteEntity.CODER)
            output.writeNonNullObject(obj.provider, CarpoolProvider.Coder)
            output.writeNonNullObject(obj.carpoolType, CarpoolType.Coder)
            // The attributes are written as one collection after the ride type, and read takes
            // them back with readNonNullCollection at this same position.
            output.writeCollection(obj.attributes, CarpoolAttribute.Coder)
            // The price comes last and goes through the nullable pair, so a ride without a price
            // still fills this slot.
            output.writeNullableObject(obj.price, CurrencyAmount.CODER)
        }
    }

    companion object {
        @JvmField
        val CODER = Codec(CarpoolLegEntity::class.java)
    }
}
