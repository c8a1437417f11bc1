package com.cytadex.data.tripplan.history

/** The user's past trip plan searches. */
interface HistoryTripPlansRepository {
    suspend fun save(historyTripPlan: HistoryTripPlan)
}
