/*
 * Fetches entities page by page, starting one concurrent single-page request per (type, page) pair
 * on MetroEntitiesLoader2.ioScope and waiting for all of them.
 */
package com.cytadex.metroentities

import com.cytadex.network.model.ServerId
import com.cytadex.request.RequestContext
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import model.MetroEntityItem

internal suspend fun submitMultiSinglePageRequests1(
    pages: Collection<Pair<MetroEntityType, Int>>,
    idsCollection: MetroEntityIds,
    requestContext: RequestContext,
    metroId: ServerId,
    metroRevision: Long,
    metroLanguage: String,
    pageSize: Int,
    areMandatoryEntities: Boolean
): List<List<Pair<MetroEntityType, MetroEntityItem>>> {
    val requests = pages.map { (type, page) ->
        val resolveReferences = idsCollection.forcedTypes.contains(type)
        MetroEntitiesLoader2.ioScope.async {
            submitSinglePageRequest1(
                requestContext,
                metroId,
                metroRevision,
                metroLanguage,
                type,
                page,
                pageSize,
                resolveReferences,
                areMandatoryEntities
            )
        }
    }
    // Returns one inner list per page, in input order.
    return requests.awaitAll()
}
