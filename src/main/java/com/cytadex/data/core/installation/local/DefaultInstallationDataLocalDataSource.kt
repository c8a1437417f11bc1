package com.cytadex.data.core.installation.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.userdata.InstallationIdMigration
import app.userdata.UniqueBrazeIdMigration
import java.util.UUID

/**
 * Keeps the installation id and the Braze unique id in the installation preferences; the first
 * read of each makes and stores it.
 */
class DefaultInstallationDataLocalDataSource(private val dataStore: DataStore<Preferences>) {

    suspend fun getOrCreateInstallationId(): String = getOrCreate(InstallationIdMigration.installationIdKey)

    suspend fun getOrCreateBrazeUniqueId(): String = getOrCreate(UniqueBrazeIdMigration.uniqueIdKey)

    private suspend fun getOrCreate(key: Preferences.Key<String>): String {
        val preferences = dataStore.updateData { preferences ->
            if (preferences[key] != null) preferences
            else preferences.toMutablePreferences().apply { this[key] = UUID.randomUUID().toString() }
        }
        return checkNotNull(preferences[key])
    }
}
