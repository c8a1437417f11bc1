/*
 * Requests one metro's properties configuration from the CDN backend through a Ktor client and
 * decodes the response body as MVPropertiesConfiguration.
 */
package com.cytadex.data.configuration.remote

import com.cytadex.core.network.Backend
import com.cytadex.core.network.sendAndReadResponse
import com.tranzmate.cytadex.protocol.conf.MVPropertiesConfiguration
import config2.AppConfig
import io.ktor.client.HttpClient
import io.ktor.client.call.body

/** Fetches configuration data from a remote source. */
internal class DefaultConfigurationRemoteDataSource(private val client: HttpClient, private val appProperties: AppConfig) {

    /**
     * Fetches the configuration for a given metro.
     */
    suspend fun getConfiguration(metroId: String): MVPropertiesConfiguration {
        // No request parameter is sent. The app config and metro id go to sendAndReadResponse, and
        // body decodes the executed call's response.
        return client
            .sendAndReadResponse(
                Backend.CDN_SERVER,
                API_PATH,
                param = null,
                appProperties,
                metroId
            ).execute().call.body<MVPropertiesConfiguration>()
    }

    private companion object {
        /**
         * Endpoint path on the CDN server for the configuration request.
         */
        const val API_PATH = "V4/GetConfiguration"
    }
}
