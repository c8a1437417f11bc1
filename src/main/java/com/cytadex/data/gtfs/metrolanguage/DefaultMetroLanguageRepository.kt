/*
 * Answers from the stored language entry when one exists. Otherwise the server's list is saved
 * under the metro id and revision, then returned.
 */
package com.cytadex.data.gtfs.metrolanguage

import com.cytadex.data.gtfs.metrolanguage.remote.MetroLanguageRemoteDataSource
import coroutines.runInScope
import kotlinx.coroutines.CoroutineScope
import metro.MetroLanguage
import metro.MetroLanguageDataEntity
import metro.language.GtfsDatabaseHolder

/**
 * Serves a metro revision's languages from the GTFS database, else from the server, storing what
 * the server answered.
 */
class DefaultMetroLanguageRepository(
    private val scope: CoroutineScope,
    private val localDataSource: GtfsDatabaseHolder,
    private val remoteDataSource: MetroLanguageRemoteDataSource,
) : MetroLanguageRepository {

    override suspend fun getMetroLanguages(metroId: String, metroRevision: String): List<MetroLanguage> =
        scope.runInScope {
            // Only a missing entry goes to the server. An empty list from the server is still
            // stored as the entry.
            localDataSource.getLanguageData(metroId, metroRevision)?.languages
                ?: remoteDataSource.getMetroLanguages(metroId, metroRevision)
                    .also { localDataSource.store(MetroLanguageDataEntity(metroId, metroRevision, it)) }
        }
}
