package com.cytadex.data.gtfs.metrodata.remote

import com.tranzmate.cytadex.protocol.gtfs.MVMetroAreaData
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

/**
 * Asks the app server for a metro's data at a revision, in a language; an empty language asks for
 * the metro's default one.
 */
class MetroDataRemoteDataSource(private val client: HttpClient) {

    /**
     * Null when the server answers without a metro.
     */
    suspend fun getMetroArea(metroId: String, metroRevision: String, metroLanguage: String): MVMetroAreaData? =
        client.get(API_PATH) {
            parameter("metroId", metroId)
            parameter("metroRevision", metroRevision)
            if (metroLanguage.isNotEmpty()) parameter("metroLanguage", metroLanguage)
        }.body<MVMetroAreaData>().takeIf { it.isSetMetroAreaId() }

    private companion object {
        const val API_PATH = "V4/GetMetroAreaData"
    }
}
