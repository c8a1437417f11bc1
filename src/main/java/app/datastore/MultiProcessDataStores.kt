/*
 * Contract for getting a per-dimension DataStore and listing dimensions whose files match a
 * predicate.
 */
package app.datastore

import androidx.datastore.core.DataStore
import java.io.File

interface MultiProcessDataStores<T> {

    fun getStore(dimension: String): DataStore<T>

    fun listStoreNames(predicate: (fileName: String, dir: File) -> Boolean): Set<String>
}
