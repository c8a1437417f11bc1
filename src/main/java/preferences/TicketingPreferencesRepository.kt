package preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** The ticketing screens' own settings, kept on the device in a preferences DataStore. */
interface TicketingPreferencesRepository {
    fun dataStore(): DataStore<Preferences>
}
