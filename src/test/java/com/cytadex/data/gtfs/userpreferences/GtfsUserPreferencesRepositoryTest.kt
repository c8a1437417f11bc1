/*
 * Checks that a preferred language stored for one metro is read back for that metro, both through
 * the stream and through the suspend getter. A metro with no stored choice reads "". Storage is a
 * Preferences DataStore in a temporary folder, wrapped by the local data source and the
 * repository.
 */
package com.cytadex.data.gtfs.userpreferences

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.cytadex.data.gtfs.userpreferences.local.GtfsUserPreferencesLocalDataSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

class GtfsUserPreferencesRepositoryTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aPickedLanguageIsKeptForItsMetroOnly() = runBlocking {
        val store = PreferenceDataStoreFactory.create(produceFile = { File(folder.root, "gtfs_user_preferences.preferences_pb") })
        val repository = DefaultGtfsUserPreferencesRepository(GtfsUserPreferencesLocalDataSource(store))

        repository.setPreferredLanguage("12", "es")

        // first() returns the value the stream holds right after the write.
        assertEquals("es", repository.getUserPreferredLanguageStream("12").first())
        assertEquals("es", repository.getPreferredLanguage("12"))
        // Another metro still reads in its default language.
        assertEquals("", repository.getPreferredLanguage("34"))
    }
}
