/*
 * Keeps each metro's ConfigurationEntity in its own store taken from MultiProcessDataStores by
 * metro id. Reads come back as a flow of the stored entity, and writes replace it.
 */
package com.cytadex.data.configuration.local

import app.datastore.MultiProcessDataStores
import app.filelog.AppLogger
import kotlinx.coroutines.flow.Flow

internal class DefaultConfigurationLocalDataSource(private val dimensionDataStorage: MultiProcessDataStores<ConfigurationEntity?>) {

    /** The stored entity of this metro, null until one is set. */
    fun getConfiguration(metroId: String): Flow<ConfigurationEntity?> = dimensionDataStorage.getStore(metroId).data

    suspend fun setConfiguration(metroId: String, configuration: ConfigurationEntity) {
        // The update block ignores the current value and returns the new entity, so whatever was
        // stored before is overwritten whole.
        dimensionDataStorage.getStore(metroId).updateData {
            AppLogger.debug(TAG, "setConfiguration: metroId=$metroId")
            configuration
        }
    }

    private companion object {
        const val TAG = "DefaultConfigurationLocalDataSource"
    }
}
