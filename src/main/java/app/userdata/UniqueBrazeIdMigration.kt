/*
 * Moves a stored unique id from the legacy "UserData" SharedPreferences file into DataStore as a
 * DataMigration. The legacy key name differs from the DataStore key name, so the value is renamed
 * as well as copied. shouldMigrate gates the copy, migrate performs it, and cleanUp leaves the old
 * file untouched.
 */
package app.userdata

import android.content.Context

import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Migrates the Braze unique id from the "UserData" SharedPreferences to DataStore.
 */
class UniqueBrazeIdMigration(val context: Context) : DataMigration<Preferences> {

    companion object {
        val uniqueIdKey: Preferences.Key<String> = stringPreferencesKey("unique_braze_id")
    }

    /**
     * Nothing is removed from the legacy file, so the old value remains there after migration.
     */
    override suspend fun cleanUp() {}

    /**
     * Skips when the DataStore key already has a value or the old file holds none, so repeated
     * runs never overwrite.
     */
    override suspend fun shouldMigrate(currentData: Preferences): Boolean =
        currentData[uniqueIdKey] == null && context.getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("braze_unique_id", null) != null

    override suspend fun migrate(currentData: Preferences): Preferences {
        val preferences = currentData.toMutablePreferences()

        val oldValue = context.getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("braze_unique_id", null)
        // If the old value disappeared between shouldMigrate and migrate, the input preferences
        // are returned unchanged.
        if (oldValue == null) {
            return currentData
        }

        preferences[uniqueIdKey] = oldValue

        return preferences
    }
}
