package com.cytadex.data.gtfs.transitagency

import metro.TransitAgency2

/**
 * Reads the transit agencies of a metro at a revision, in a language.
 */
interface TransitAgencyRepository {

    suspend fun getTransitAgency(metroId: String, metroRevision: String, metroLanguage: String, agencyId: String): TransitAgency2

    /**
     * Ids with no agency are left out of the result.
     */
    suspend fun getTransitAgencies(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        agencyIds: Set<String>,
    ): List<TransitAgency2>
}
