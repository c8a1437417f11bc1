package com.cytadex.data.taxiconfig.local

import app.datastore.MultiProcessDataStores
import com.cytadex.data.taxiconfig.model.TaxiConfiguration
import kotlinx.coroutines.flow.first

/** Each metro's stored taxi configuration, one store a metro. */
class DefaultTaxiConfigurationLocalDataSource(private val dataStores: MultiProcessDataStores<TaxiConfiguration>) {

    /** The stored configuration; null until one is saved. */
    suspend fun getTaxiConfiguration(metroId: String): TaxiConfiguration? =
        (dataStores.getStore(metroId).data as kotlinx.coroutines.flow.Flow<TaxiConfiguration?>).first()

    suspend fun setTaxiConfiguration(metroId: String, configuration: TaxiConfiguration) {
        dataStores.getStore(metroId).updateData { configuration }
    }
}
