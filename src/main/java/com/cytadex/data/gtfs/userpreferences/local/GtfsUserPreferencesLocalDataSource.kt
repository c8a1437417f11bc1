package com.cytadex.data.gtfs.userpreferences.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Keeps each metro's preferred language under its own key. A metro with none stored reads as the
 * empty key, the metro's default language.
 */
class GtfsUserPreferencesLocalDataSource(private val dataStore: DataStore<Preferences>) {

    fun getPreferredLanguageStream(metroId: String): Flow<String> =
        dataStore.data.map { it[stringPreferencesKey("preferred_language_$metroId")].orEmpty() }.distinctUntilChanged()
}
