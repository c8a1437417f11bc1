/*
 * Executes a SingleEntityItemRequest for one id of one type and returns the entities from its
 * result.
 */
package com.cytadex.metroentities

import com.cytadex.network.model.ServerId
import com.cytadex.request.RequestContext

/**
 * Each inner list returned by submitMultiSingleItemsRequest1 comes from this call.
 */
internal suspend fun submitSingleItemRequestAsync1(
    requestContext: RequestContext,
    metroId: ServerId,
    metroRevision: Long,
    metroLanguage: String,
    type: MetroEntityType,
    id: ServerId,
    resolveReference: Boolean,
    areMandatoryEntities: Boolean
) = SingleEntityItemRequest(
    requestContext,
    metroId,
    metroRevision,
    metroLanguage,
    type,
    id,
    resolveReference,
    areMandatoryEntities
).execute().entities
