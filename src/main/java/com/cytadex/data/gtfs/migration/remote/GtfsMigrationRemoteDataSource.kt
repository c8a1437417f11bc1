/*
 * Fetches from the app server the ids of stops, line groups, patterns and shape segments that
 * changed between two revisions of a metro, and wraps them in a GtfsMigrationInfo. Each id list
 * the server sends is turned from integers into an ordered set of strings.
 */
package com.cytadex.data.gtfs.migration.remote

import android.content.Context
import com.cytadex.data.gtfs.migration.DirtyIds
import com.cytadex.data.gtfs.migration.GtfsMigrationInfo
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.gtfs.MVMetroMigrationResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

/**
 * Asks the app server which entities changed between two revisions of a metro.
 */
class GtfsMigrationRemoteDataSource(private val context: Context, private val client: HttpClient) {

    suspend fun getMigration(metroId: String, fromMetroRevision: String, toMetroRevision: String): GtfsMigrationInfo {
        // The URL is the app server base joined with the migration API path, both read from string
        // resources. The metro and both revisions go as query parameters, and the body is decoded
        // as MVMetroMigrationResponse. Request and decoding errors are not caught here and reach
        // the caller.
        val response = client.get(context.getString(R.string.server_path_app_server_url) + context.getString(R.string.api_path_metro_migration)) {
            parameter("metroId", metroId)
            parameter("fromRevision", fromMetroRevision)
            parameter("toRevision", toMetroRevision)
        }.body<MVMetroMigrationResponse>()
        // A kind the server left unset has no migration data; an empty list means nothing changed.
        return GtfsMigrationInfo(
            metroId = metroId,
            fromMetroRevision = fromMetroRevision,
            toMetroRevision = toMetroRevision,
            dirtyStopIds = response.dirtyStopIds?.toDirtyIds(),
            dirtyLineGroupIds = response.dirtyLineGroupIds?.toDirtyIds(),
            dirtyPatternIds = response.dirtyPatternIds?.toDirtyIds(),
            dirtyShapeSegmentIds = response.dirtyShapeSegmentIds?.toDirtyIds(),
        )
    }

    /**
     * Keeps the server's order and drops duplicates, so [7, 3, 7] becomes the ids "7" and "3".
     */
    private fun List<Int>.toDirtyIds() = DirtyIds(mapTo(LinkedHashSet()) { it.toString() })
}
