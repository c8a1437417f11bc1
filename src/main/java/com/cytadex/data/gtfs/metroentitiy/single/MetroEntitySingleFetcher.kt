/*
 * Asks for one metro entity through the shared CDN request, adding only its id as a parameter.
 */
package com.cytadex.data.gtfs.metroentitiy.single

import com.cytadex.data.gtfs.metroentitiy.fetchSyncedEntities
import com.cytadex.metroentities.MetroEntityType
import com.tranzmate.cytadex.protocol.sync.MVSyncedEntity
import io.ktor.client.HttpClient

/** Fetches one metro entity, by type and id, from the CDN. */
class MetroEntitySingleFetcher(private val httpClient: HttpClient) {

    /**
     * Returns a list because the shared request does. It is empty when the revision is gone.
     */
    suspend fun fetch(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        type: MetroEntityType,
        entityId: String,
    ): List<MVSyncedEntity> = httpClient.fetchSyncedEntities(
        "single_metro_entity_item_request_path", metroId, metroRevision, metroLanguage, type,
        mapOf("entity_id" to entityId),
    )
}
