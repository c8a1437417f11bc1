package com.cytadex.data.gtfs.metrorevision

import kotlinx.coroutines.flow.Flow

/**
 * Tells which GTFS revision of a metro the app uses.
 */
interface MetroRevisionInfoRepository {

    /**
     * Emits the metro's current revision, then each newer one it is moved to.
     */
    fun getMetroRevisionInfo(metroId: String): Flow<MetroRevisionInfo>

    /**
     * Moves the metro to [metroRevision], keeping the revision it replaces as the previous one.
     */
    suspend fun updateMetroRevision(metroId: String, metroRevision: String)
}
