/*
 * Executes a SingleEntityPageRequest for one page of one type, with the given page size, and
 * returns the entities from its result.
 */
package com.cytadex.metroentities

import com.cytadex.network.model.ServerId
import com.cytadex.request.RequestContext

/**
 * Called once per (type, page) pair by submitMultiSinglePageRequests1.
 */
internal suspend fun submitSinglePageRequest1(
    requestContext: RequestContext,
    metroId: ServerId,
    metroRevision: Long,
    metroLanguage: String,
    type: MetroEntityType,
    page: Int,
    pageSize: Int,
    resolveReference: Boolean,
    areMandatoryEntities: Boolean
) = SingleEntityPageRequest(
    requestContext,
    metroId,
    metroRevision,
    metroLanguage,
    type,
    page,
    pageSize,
    resolveReference,
    areMandatoryEntities
).execute().entities
