package com.cytadex.data.tripplan.history

import kotlinx.coroutines.flow.Flow

/** The user's past trip plan searches. */
interface HistoryTripPlansRepository {
    suspend fun save(historyTripPlan: HistoryTripPlan)

    /** Null when no search with this id is stored. */
    suspend fun getHistoryTripPlan(id: String): HistoryTripPlan?

    /** The stored searches, newest first, then each change of them. */
    fun getHistoryTripPlans(): Flow<List<HistoryTripPlan>>

    suspend fun removeHistoryTripPlan(id: String)
}
