package preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.ticketingPreferences: DataStore<Preferences> by preferencesDataStore("ticketing_preferences")

/** The ticketing screens' own settings, kept on the device in a preferences DataStore. */
class TicketingPreferencesRepository(private val context: Context) {
    fun dataStore(): DataStore<Preferences> = context.applicationContext.ticketingPreferences
}
