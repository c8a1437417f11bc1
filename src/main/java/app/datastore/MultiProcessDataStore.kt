/*
 * Hands out one DataStore per dimension string, each backed by a "<dimension>.pb" file in a
 * directory produced lazily. Stores are cached in a map guarded by its own monitor, so later calls
 * for a dimension get the same instance, and each produced file path goes into a set shared by all
 * instances. listStoreNames scans that directory for matching files.
 */
package app.datastore

import androidx.collection.ArrayMap
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.core.DataStoreFactory
import com.cytadex.core.common.storage.datastore.serializer.ObjectDataStoreSerializer
import java.io.File
import kotlinx.coroutines.CoroutineScope

class MultiProcessDataStore<T>(
    private val produceDirectory: () -> File,
    private val serializer: ObjectDataStoreSerializer<T>,
    private val corruptionHandler: ReplaceFileCorruptionHandler<T>?,
    private val migrationsFactory: (dimension: String) -> List<DataMigration<T>>,
    private val scope: CoroutineScope
) : MultiProcessDataStores<T> {

    private companion object {
        private val activeFilesLock = Any()
        /**
         * Absolute paths of produced store files, shared across all instances and only touched
         * under activeFilesLock.
         */
        private val activeFiles = mutableSetOf<String>()
    }

    private val directory by lazy(produceDirectory)

    private val stores = ArrayMap<String, DataStore<T>>()

    override fun getStore(dimension: String): DataStore<T> {
        // ArrayMap is not thread-safe, so the lookup and the insert share the lock, and two threads
        // asking for one dimension end up with a single store.
        synchronized(stores) {
            stores[dimension]?.apply {
                return this
            }
            val migrations = migrationsFactory(dimension)
            val newStore = DataStoreFactory.create(
                serializer,
                corruptionHandler,
                migrations,
                scope
            ) {
                // DataStore calls this producer itself when it needs the file, so the directory is
                // resolved and the path recorded then; dimension "home" maps to home.pb.
                File(directory, "${dimension}.pb").also { file ->
                    synchronized(activeFilesLock) {
                        activeFiles.add(file.absolutePath)
                    }
                }
            }
            stores[dimension] = newStore
            return newStore
        }
    }

    override fun listStoreNames(predicate: (String, File) -> Boolean): Set<String> {
        synchronized(stores) {
            // listFiles gives null when the directory is missing or unreadable, which orEmpty
            // turns into an empty set; "home.pb" is reported as "home".
            return directory.listFiles(PredicateFilenameFilter(predicate))
                ?.asSequence()
                ?.map { file ->
                    file.relativeTo(directory)
                }
                ?.map { file ->
                    file.nameWithoutExtension
                }
                ?.toSet()
                .orEmpty()
        }
    }
}
