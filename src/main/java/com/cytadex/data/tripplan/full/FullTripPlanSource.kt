/*
 * Single-method source that streams FullTripPlan updates for given request parameters; a lambda
 * can implement it.
 */
package com.cytadex.data.tripplan.full

import com.cytadex.data.tripplan.model.TripPlanRequestParams
import kotlinx.coroutines.flow.Flow

fun interface FullTripPlanSource {
    fun observeFullTripPlans(params: TripPlanRequestParams): Flow<FullTripPlan>
}
