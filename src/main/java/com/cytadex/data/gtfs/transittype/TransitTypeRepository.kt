package com.cytadex.data.gtfs.transittype

import com.cytadex.data.gtfs.TransitType

/**
 * Reads the transit types of a metro at a revision, in a language.
 */
interface TransitTypeRepository {

    suspend fun getTransitType(metroId: String, metroRevision: String, metroLanguage: String, transitTypeId: String): TransitType

    /**
     * The metro's transit types with these ids, in the server's order; ids with no type are left out.
     */
    suspend fun getTransitTypes(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        transitTypeIds: Set<String>,
    ): List<TransitType>
}
