/*
 * Stores the latest entry as three preference values written in a single edit, so a reader sees
 * either all the old values or all the new ones.
 */
package com.cytadex.data.tripplan.latest.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.cytadex.data.tripplan.model.ItineraryId
import kotlinx.coroutines.flow.first

/** Which itinerary the user opened last, and when, in its preferences store. */
class DefaultLatestItineraryLocalDataStore(private val dataStore: DataStore<Preferences>) {

    private val requestIdKey = stringPreferencesKey("request_id")
    private val itineraryIdKey = stringPreferencesKey("itinerary_id")
    private val timestampKey = longPreferencesKey("timestamp")

    suspend fun save(itineraryId: ItineraryId, timestamp: Long) {
        dataStore.edit {
            // The request id and the itinerary id go under separate keys rather than as
            // ItineraryId.value, so both parts read back without splitting a string.
            it[requestIdKey] = itineraryId.requestId
            it[itineraryIdKey] = itineraryId.id
            it[timestampKey] = timestamp
        }
    }

    /** The itinerary and the time it was saved; null before the first save. */
    suspend fun getLatestItinerary(): Pair<ItineraryId, Long>? {
        val preferences = dataStore.data.first()
        val requestId = preferences[requestIdKey] ?: return null
        val id = preferences[itineraryIdKey] ?: return null
        // Any of the three keys missing gives null rather than a partial result; the timestamp is
        // checked last, after the id is built.
        return ItineraryId(requestId, id) to (preferences[timestampKey] ?: return null)
    }
}
