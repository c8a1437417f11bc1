package com.cytadex.data.gtfs.userpreferences

import com.cytadex.data.gtfs.userpreferences.local.GtfsUserPreferencesLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class DefaultGtfsUserPreferencesRepository(
    private val localDataSource: GtfsUserPreferencesLocalDataSource,
) : GtfsUserPreferencesRepository {

    override fun getUserPreferredLanguageStream(metroId: String): Flow<String> =
        localDataSource.getPreferredLanguageStream(metroId)

    override suspend fun getPreferredLanguage(metroId: String): String =
        localDataSource.getPreferredLanguageStream(metroId).first()
}
