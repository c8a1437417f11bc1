package com.cytadex.metroentities

import com.cytadex.request.RequestContext
import metro.MetroInfo

/**
 * Passes every argument unchanged to MetroEntitiesRepository.fetch and returns its result.
 */
internal suspend fun metroEntitiesRepositoryAsync1(
    requestContext: RequestContext,
    source: String,
    metroInfo: MetroInfo,
    idsCollection: MetroEntityIds,
    areMandatoryEntities: Boolean,
) = MetroEntitiesRepository.fetch(requestContext, source, metroInfo, idsCollection, areMandatoryEntities)
