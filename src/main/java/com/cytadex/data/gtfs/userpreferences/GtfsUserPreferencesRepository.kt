package com.cytadex.data.gtfs.userpreferences

import kotlinx.coroutines.flow.Flow

/**
 * The user's choices for a metro's transit data: the language it is read in.
 */
interface GtfsUserPreferencesRepository {

    /**
     * Emits the preferred language of the metro with [metroId] and each change of it.
     */
    fun getUserPreferredLanguageStream(metroId: String): Flow<String>

    suspend fun getPreferredLanguage(metroId: String): String
}
