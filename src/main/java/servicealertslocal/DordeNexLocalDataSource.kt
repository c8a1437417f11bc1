package servicealertslocal

import app.datastore.MultiProcessDataStores
import app.dordenex.model.MetroDordeNex
import com.cytadex.data.dordenex.deleteStoresExcept

/** The service alerts of each metro revision, each in its own store (see metroRevisionStoreName). */
class DordeNexLocalDataSource(private val dataStores: MultiProcessDataStores<MetroDordeNex>) {

    /** Drops the alerts of every revision of the given metros that is not in its set. */
    fun cleanAllExcept(revisionsToKeep: Map<String, Set<String>>) {
        dataStores.deleteStoresExcept(revisionsToKeep)
    }
}
