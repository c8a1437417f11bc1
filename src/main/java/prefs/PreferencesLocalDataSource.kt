package prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import tripsessions.TripPlanSessionRepository

/** The trip plan session, kept in its own preferences store. */
class PreferencesLocalDataSource(val dataStore: DataStore<Preferences>) : TripPlanSessionRepository {
    override fun dataStore(): DataStore<Preferences> = dataStore
}
