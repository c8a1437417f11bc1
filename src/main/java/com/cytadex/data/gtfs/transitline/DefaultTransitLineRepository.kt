package com.cytadex.data.gtfs.transitline

import metro.TransitLine2

/**
 * Lines are stored and fetched with their groups: each requested line is taken from the group that
 * holds it.
 */
internal class DefaultTransitLineRepository(
    private val transitLineGroupRepository: TransitLineGroupRepository,
) : TransitLineRepository {

    override suspend fun getTransitLines(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        lineIds: Set<String>,
    ): Collection<TransitLine2> =
        transitLineGroupRepository.getTransitLineGroupsByLineIds(metroId, metroRevision, metroLanguage, lineIds)
            .flatMap { it.lines }
            .filter { it.lineId in lineIds }
            .distinctBy { it.lineId }
}
