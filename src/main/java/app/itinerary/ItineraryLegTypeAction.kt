/*
 * Writes the stored leg index and the leg's type into whatever leg view holder it is invoked with.
 */
package app.itinerary

import com.cytadex.app.itinerary2.view.ItineraryLegsView
import com.cytadex.itinerary.model.leg.Leg

class ItineraryLegTypeAction(val legIndex: Int, val leg: Leg, showLink: Boolean) : (ItineraryLegsView.LegViewHolder) -> Unit {

    override fun invoke(holder: ItineraryLegsView.LegViewHolder) {
        return holder.bindLegType(legIndex, leg.getType())
    }
}
