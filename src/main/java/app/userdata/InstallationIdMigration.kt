/*
 * Copies the installation id from the legacy "UserData" SharedPreferences file into a DataStore
 * preferences store. It is a DataMigration that DataStore runs before first serving data.
 * shouldMigrate is true only when the store lacks installation_id and the old file has it; migrate
 * then copies that string across. cleanUp does nothing, so the old entry stays in place.
 */
package app.userdata

import android.content.Context

import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Migrates the installation id from the "UserData" SharedPreferences to DataStore.
 */
class InstallationIdMigration(val context: Context) : DataMigration<Preferences> {

    companion object {
        val installationIdKey: Preferences.Key<String> = stringPreferencesKey("installation_id")
    }

    override suspend fun cleanUp() {}

    /**
     * Both conditions matter: an existing DataStore value is never overwritten, and nothing runs
     * when there is no old value.
     */
    override suspend fun shouldMigrate(currentData: Preferences): Boolean =
        currentData[installationIdKey] == null && context.getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("installation_id", null) != null

    override suspend fun migrate(currentData: Preferences): Preferences {
        val preferences = currentData.toMutablePreferences()

        val oldInstallationId = context.getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("installation_id", null)
        // The old value is read again here; if it is gone, the unchanged input is returned.
        if (oldInstallationId == null) {
            return currentData
        }

        preferences[installationIdKey] = oldInstallationId

        return preferences
    }
}
