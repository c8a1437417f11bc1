/*
 * Fetches entities by id, starting one concurrent single-item request per id on
 * MetroEntitiesLoader2.ioScope and waiting for all of them.
 */
package com.cytadex.metroentities

import com.cytadex.network.model.ServerId
import com.cytadex.request.RequestContext
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import model.MetroEntityItem

internal suspend fun submitMultiSingleItemsRequest1(
    idsCollection: MetroEntityIds,
    requestContext: RequestContext,
    metroId: ServerId,
    metroRevision: Long,
    metroLanguage: String,
    areMandatoryEntities: Boolean
): List<List<Pair<MetroEntityType, MetroEntityItem>>> {
    val requests = idsCollection.run {
        // Types in forcedTypes get resolveReferences set to true. For example, two types with 3
        // and 2 ids start 5 requests, flattened into one list.
        idsByType.keys.flatMap { type ->
            val resolveReferences = type in forcedTypes
            getItemIds(type).map { id ->
                MetroEntitiesLoader2.ioScope.async {
                    submitSingleItemRequestAsync1(
                        requestContext,
                        metroId,
                        metroRevision,
                        metroLanguage,
                        type,
                        id,
                        resolveReferences,
                        areMandatoryEntities
                    )
                }
            }
        }
    }
    // Results keep the order of the requests, and awaitAll fails if any request fails.
    return requests.awaitAll()
}
