package com.cytadex.data.tripplan.history

/** Past searches with their itineraries. */
interface FullHistoryTripPlansRepository {
    /** Null when no search with this id is stored. */
    suspend fun fetchFullHistoryTripPlan(fullHistoryTripPlanId: String): FullHistoryTripPlan?
}
