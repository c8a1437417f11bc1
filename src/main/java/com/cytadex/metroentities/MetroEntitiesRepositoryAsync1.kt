package com.cytadex.metroentities

import com.cytadex.request.RequestContext
import metro.MetroInfo

/**
 * Passes every argument unchanged to MetroEntitiesLoader2.fetch and returns its result.
 */
internal suspend fun metroEntitiesRepositoryAsync1(
    requestContext: RequestContext,
    source: String,
    metroInfo: MetroInfo,
    idsCollection: MetroEntityIds,
    areMandatoryEntities: Boolean,
) = MetroEntitiesLoader2.fetch(requestContext, source, metroInfo, idsCollection, areMandatoryEntities)
