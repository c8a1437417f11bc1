/*
 * Handles a leg action: when type is 0, the leg is cast to BicycleRentalLeg and code 12 is
 * reported; any other type reports the leg's own type.
 */
package itinerary

import com.cytadex.app.itinerary2.view.ItineraryLegsView
import com.cytadex.itinerary.model.leg.BicycleRentalLeg
import com.cytadex.itinerary.model.leg.Leg

class ItineraryLegBikeAction(@JvmField val mLegIndex: Int, @JvmField val mLeg: Leg, collapsed: Boolean, @JvmField val type: Int) :
    (ItineraryLegsView.LegViewHolder) -> Unit {

    override fun invoke(holder: ItineraryLegsView.LegViewHolder) {
        when(type) {
            0 -> {
                // If type is 0 and the leg is not a BicycleRentalLeg, this cast throws
                // ClassCastException.
                val leg: BicycleRentalLeg = mLeg as BicycleRentalLeg
                // fixed leg type for bicycle rental legs
                holder.onLegAction(mLegIndex, 12)
            }
            else -> holder.onLegAction(mLegIndex, mLeg.type)
        }
    }
}
