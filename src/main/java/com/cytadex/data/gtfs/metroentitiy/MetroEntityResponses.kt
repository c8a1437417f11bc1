/*
 * Builds one CDN GET for a page or a single item of a metro revision's entities and turns its
 * compact Thrift body into a list of synced entities. The page and single fetchers differ only in
 * the path and the extra parameters they pass.
 */
package com.cytadex.data.gtfs.metroentitiy

import app.sync.toSyncEntityType
import com.cytadex.core.network.Backend
import com.cytadex.core.network.backendAttributeKey
import com.cytadex.core.network.disableCache
import com.cytadex.core.network.pathAttributeKey
import com.cytadex.metroentities.MetroEntityType
import com.tranzmate.cytadex.protocol.sync.MVSyncEntitiesListResponse
import com.tranzmate.cytadex.protocol.sync.MVSyncedEntity
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.readRawBytes
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import org.apache.thrift.TDeserializer
import org.apache.thrift.protocol.TCompactProtocol

/**
 * Requests one CDN path of the metro entities for a metro revision and reads the synced entities of
 * the answer. A 410 (the revision is gone) gives no entities; parameters are those of the legacy
 * single item and page requests.
 */
internal suspend fun HttpClient.fetchSyncedEntities(
    path: String,
    metroId: String,
    metroRevision: String,
    metroLanguage: String,
    type: MetroEntityType,
    parameters: Map<String, Any>,
): List<MVSyncedEntity> {
    val response = get {
        url(Backend.CDN_SERVER.baseUrl + path)
        attributes.put(backendAttributeKey, Backend.CDN_SERVER)
        attributes.put(pathAttributeKey, path)
        header(HttpHeaders.Accept, "application/octet")
        disableCache()
        parameter("protocol_version", 1)
        parameter("metro_area_id", metroId)
        parameter("metro_revision", metroRevision)
        parameter("entity_type", type.toSyncEntityType().value)
        // Caller parameters are added after the fixed ones, each sent in its string form, for
        // example entities_count 50 as "50".
        parameters.forEach { (name, value) -> parameter(name, value) }
        parameter("resolve_references", false.toString())
        // An empty language sends no gtfs_lang parameter.
        if (metroLanguage.isNotEmpty()) parameter("gtfs_lang", metroLanguage)
    }
    // This is checked before the body is read, so a 410 body is never decoded.
    if (response.status == HttpStatusCode.Gone) return emptyList()
    val answer = MVSyncEntitiesListResponse()
    // The body is decoded with the compact protocol, which must match the encoding the CDN used.
    TDeserializer(TCompactProtocol.Factory()).deserialize(answer, response.readRawBytes())
    // A missing response list gives an empty result, and any response without an entity is
    // dropped.
    return answer.responses.orEmpty().mapNotNull { it.entity }
}
