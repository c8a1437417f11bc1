package com.cytadex.data.core.installation.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import java.util.UUID

/**
 * Keeps the installation id in the installation preferences; the first read makes and stores it.
 */
class DefaultInstallationDataLocalDataSource(private val dataStore: DataStore<Preferences>) {

    private val installationIdKey = stringPreferencesKey("installation_id")

    suspend fun getOrCreateInstallationId(): String {
        val preferences = dataStore.updateData { preferences ->
            if (preferences[installationIdKey] != null) preferences
            else preferences.toMutablePreferences().apply { this[installationIdKey] = UUID.randomUUID().toString() }
        }
        return checkNotNull(preferences[installationIdKey])
    }
}
