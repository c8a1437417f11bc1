package com.cytadex.data.gtfs.metroentitiy.page

import com.cytadex.data.gtfs.metroentitiy.fetchSyncedEntities
import com.cytadex.metroentities.MetroEntityType
import com.tranzmate.cytadex.protocol.sync.MVSyncedEntity
import io.ktor.client.HttpClient

/**
 * Fetches a page of metro entities of one type from the CDN: entitiesCount entities starting at
 * fromEntityId.
 */
class MetroEntityPageFetcher(private val httpClient: HttpClient) {

    suspend fun fetch(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        type: MetroEntityType,
        fromEntityId: Int,
        entitiesCount: Int,
    ): List<MVSyncedEntity> = httpClient.fetchSyncedEntities(
        "single_metro_entity_page_request_path", metroId, metroRevision, metroLanguage, type,
        mapOf("from_entity_id" to fromEntityId, "entities_count" to entitiesCount),
    )
}
