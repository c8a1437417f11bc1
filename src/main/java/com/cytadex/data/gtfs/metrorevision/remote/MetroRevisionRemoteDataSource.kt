/*
 * One GET with the metro id; the answer's number is returned as text.
 */
package com.cytadex.data.gtfs.metrorevision.remote

import com.tranzmate.cytadex.protocol.gtfs.MVMetroRevisionResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

/**
 * Asks the app server for a metro's latest GTFS revision.
 */
class MetroRevisionRemoteDataSource(private val client: HttpClient) {

    /**
     * The number is returned in its string form, for example 42 as "42".
     */
    suspend fun getMetroRevision(metroId: String): String =
        client.get(API_PATH) { parameter("metroId", metroId) }
            .body<MVMetroRevisionResponse>()
            .revisionNumber.toString()

    private companion object {
        const val API_PATH = "V4/GetMetroRevision"
    }
}
