package com.cytadex.data.gtfs.metroareas

import com.cytadex.data.gtfs.metroareas.remote.MetroAreasRemoteDataSource
import coroutines.runInScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Fetches the metro catalog once and keeps it; a failed fetch is tried again by the next collector.
 */
class DefaultMetroAreasRepository(
    private val scope: CoroutineScope,
    private val remoteDataSource: MetroAreasRemoteDataSource,
) : MetroAreasRepository {

    private val mutex = Mutex()

    private var catalog: MetroAreaCatalog? = null

    override fun getMetroAreas(): Flow<MetroAreaCatalog> = flow {
        emit(scope.runInScope { mutex.withLock { catalog ?: remoteDataSource.getMetroAreas().also { catalog = it } } })
    }
}
