/*
 * Keeps the whole trip plan history as one LocalTripHistory value in a DataStore. Each write
 * rebuilds the list inside updateData, so a save and a removal running together are applied one
 * after the other and neither loses the other's change.
 */
package com.cytadex.data.tripplan.history.local

import androidx.datastore.core.DataStore
import com.cytadex.data.tripplan.history.HistoryTripPlan
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** The trip plan history in its DataStore. */
class DefaultHistoryTripPlansLocalDataSource(val dataStore: DataStore<LocalTripHistory>) {

    /** Puts [tripPlan] first; an earlier entry with its id is replaced. */
    suspend fun save(tripPlan: HistoryTripPlan) {
        dataStore.updateData { history ->
            LocalTripHistory(listOf(tripPlan) + history.tripPlans.filter { it.id != tripPlan.id })
        }
    }

    val tripPlans: Flow<List<HistoryTripPlan>> = dataStore.data.map { it.tripPlans }

    suspend fun remove(id: String) {
        dataStore.updateData { history -> LocalTripHistory(history.tripPlans.filter { it.id != id }) }
    }

    /**
     * Reads one snapshot and not later changes; save's filter keeps ids unique, so at most one
     * entry can match.
     */
    suspend fun get(id: String): HistoryTripPlan? = dataStore.data.first().tripPlans.firstOrNull { it.id == id }
}
