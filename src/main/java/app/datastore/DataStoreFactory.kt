package app.datastore

import androidx.datastore.core.DataMigration
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import com.cytadex.core.common.storage.datastore.serializer.ObjectDataStoreSerializer
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * Creates a [MultiProcessDataStore] that keeps one data store per dimension inside the produced directory.
 */
fun <T> create(
    serializer: ObjectDataStoreSerializer<T>,
    corruptionHandler: ReplaceFileCorruptionHandler<T>? = null,
    migrationsFactory: (dimension: String) -> List<DataMigration<T>> = { emptyList() },
    scope: CoroutineScope,
    produceDirectory: () -> File
) : MultiProcessDataStore<T> = MultiProcessDataStore(
    produceDirectory = produceDirectory,
    serializer = serializer,
    corruptionHandler = corruptionHandler,
    migrationsFactory = migrationsFactory,
    scope = scope
)
