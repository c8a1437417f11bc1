/*
 * Passes the DataStore's flow straight through and applies updates in the store; each update hands
 * the latest stored preferences to the transform and stores what it returns.
 */
package com.cytadex.data.tripplan.preferences.local

import androidx.datastore.core.DataStore
import com.cytadex.data.tripplan.preferences.TripPlanUserPreferences
import kotlinx.coroutines.flow.Flow

/** Keeps the user's trip plan preferences in their DataStore. */
class DefaultTripPlanUserPreferencesLocalDataSource(private val store: DataStore<TripPlanUserPreferences>) {

    val preferences: Flow<TripPlanUserPreferences> get() = store.data

    suspend fun update(transform: (TripPlanUserPreferences) -> TripPlanUserPreferences) {
        store.updateData { transform(it) }
    }
}
