/*
 * Sends the metro id and revision as query parameters and maps the answer to MetroLanguage values.
 */
package com.cytadex.data.gtfs.metrolanguage.remote

import com.tranzmate.cytadex.protocol.gtfs.MVMetroLanguagesResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import metro.MetroLanguage

/**
 * Asks the app server for the languages of a metro revision.
 */
class MetroLanguageRemoteDataSource(private val client: HttpClient) {

    /**
     * Each language keeps its name and key, in the server's order. A response with no language
     * list gives an empty list.
     */
    suspend fun getMetroLanguages(metroId: String, metroRevision: String): List<MetroLanguage> =
        client.get(API_PATH) {
            parameter("metroId", metroId)
            parameter("metroRevision", metroRevision)
        }.body<MVMetroLanguagesResponse>().languages.orEmpty().map { MetroLanguage(it.name, it.key) }

    private companion object {
        const val API_PATH = "V4/GetMetroLanguages"
    }
}
