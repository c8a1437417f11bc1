/*
 * Maps a FullTripPlanHolder to its section, which may be null, as a plain function.
 */
package com.cytadex.feature.tripplan.model

import com.cytadex.data.tripplan.full.FullTripPlanHolder
import com.cytadex.data.tripplan.full.TripPlanSection

object TripPlanSectionMapper : (FullTripPlanHolder) -> TripPlanSection? {
    override fun invoke(it: FullTripPlanHolder) = it.section
}
