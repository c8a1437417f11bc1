/*
 * Describes a walking leg with its route, turn instructions and an optional calorie count, and
 * reads and writes it as binary data. The serializer keeps one field order for both directions and
 * stores the optional count as a flag plus a value.
 */
package app.trip.leg

import com.cytadex.itinerary.model.TurnInstruction
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

internal data class WalkLegEntity(
        val route: LegRouteEntity,
        val instructions: List<TurnInstruction>,
        val caloriesBurn: Int?) : ItineraryLeg {

    class Serializer(type: Class<*>) : ObjectSerializer<Any>(type) {
        override fun isVersionSupported(version: Int): Boolean {
            return version == 0
        }

        override fun read(source: DataInput, version: Int): Any {
            val route = source.readNonNullObject(LegRouteEntity.CODER)
            val instructions = source.readNonNullCollection(TurnInstruction.CODER)
            val hasCalories = source.readBoolean()
            // A false flag means no int follows, so the count stays null. A true flag means the
            // next int is the count; for example, true followed by 120 gives 120.
            val caloriesBurn = if (hasCalories) source.readInt() else null
            return WalkLegEntity(route as LegRouteEntity, instructions, caloriesBurn)
        }

        override fun writeData(obj: Any, target: DataOutput) {
            obj as WalkLegEntity
            target.writeNonNullObject(obj.route, LegRouteEntity.CODER)
            target.writeCollection(obj.instructions, TurnInstruction.CODER)
            // Presence flag, followed by the value only when present
            if (obj.caloriesBurn == null) {
                target.writeBoolean(false)
            } else {
                target.writeBoolean(true)
                // Inside this else branch caloriesBurn is smart-cast to Int, so writeInt receives
                // a non-null value.
                target.writeInt(obj.caloriesBurn)
            }
        }
    }

    companion object {
        @JvmField
        val serializer = Serializer(WalkLegEntity::class.java)
    }
}
