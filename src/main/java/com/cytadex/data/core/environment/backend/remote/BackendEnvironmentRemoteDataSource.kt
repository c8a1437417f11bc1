package com.cytadex.data.core.environment.backend.remote

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

/** Fetches a backend configuration file: a JSON object of string settings. */
class BackendEnvironmentRemoteDataSource(private val client: HttpClient) {

    suspend fun getConfiguration(name: String): Map<String, String> =
        client.get("$API_PATH/$name.json").body<Map<String, String>>()

    private companion object {
        const val API_PATH = "environments"
    }
}
