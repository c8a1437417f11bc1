package com.cytadex.data.tripplan.history

/** The user's past trip plan searches. */
interface HistoryTripPlansRepository {
    suspend fun save(historyTripPlan: HistoryTripPlan)

    /** Null when no search with this id is stored. */
    suspend fun getHistoryTripPlan(id: String): HistoryTripPlan?
}
