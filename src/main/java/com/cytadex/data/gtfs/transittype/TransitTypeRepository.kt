package com.cytadex.data.gtfs.transittype

import com.cytadex.data.gtfs.TransitType

/**
 * Reads the transit types of a metro at a revision, in a language.
 */
interface TransitTypeRepository {

    suspend fun getTransitType(metroId: String, metroRevision: String, metroLanguage: String, transitTypeId: String): TransitType

    /**
     * The metro's transit types in the server's order.
     */
    suspend fun getTransitTypes(metroId: String, metroRevision: String, metroLanguage: String): List<TransitType>
}
