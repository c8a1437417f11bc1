/*
 * Function object that returns the itinerary of a trip plan holder, typed as Any?.
 */
package com.cytadex.feature.tripplan.itineraries

import com.cytadex.data.tripplan.full.FullTripPlanHolder

object ResultDataSelector : Function1 <FullTripPlanHolder, Any?> {
    override fun invoke(p1: FullTripPlanHolder): Any? {
        return p1.itinerary
    }
}
