/*
 * When invoked with a view holder, calls its onLegAction with the stored leg index and the leg's
 * own type.
 */
package itinerary

import com.cytadex.app.itinerary2.view.ItineraryLegsView
import com.cytadex.itinerary.model.leg.Leg

class ItineraryLegTypeAction(@JvmField val mLegIndex: Int, @JvmField val mLeg: Leg, collapsed: Boolean) : (ItineraryLegsView.LegViewHolder) -> Unit {

    override fun invoke(holder: ItineraryLegsView.LegViewHolder) {
        holder.onLegAction(mLegIndex, mLeg.type)
    }
}
