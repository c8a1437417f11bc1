/*
 * Fetches a metro's taxi configuration from the app server and turns it into a TaxiConfiguration.
 * getRecords sends a GET with the metro id and the app version and collects the streamed records
 * into a list. getTaxiConfiguration then makes one TaxiProvider2 from each record, keyed by its
 * taxi id as a string.
 */
package com.cytadex.data.taxiconfig.remote

import android.content.Context
import com.cytadex.core.model.image.toPersistentImage
import com.cytadex.core.network.asFlow
import com.cytadex.core.network.octetStream
import com.cytadex.data.taxiconfig.model.TaxiConfiguration
import com.cytadex.data.taxiconfig.model.TaxiProvider2
import com.tranzmate.cytadex.protocol.common.MVImageReferenceWithParams
import com.tranzmate.cytadex.protocol.taxi.MVTaxiMetroConfiguration
import config2.AppConfig
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareGet
import io.ktor.http.HttpHeaders
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList

/**
 * Asks the app server for a metro's taxi providers: the answer is one MVTaxiMetroConfiguration
 * record after another.
 */
class TaxiConfigurationRemoteDataSource(
    context: Context,
    private val appProperties: AppConfig,
    private val client: HttpClient,
) {

    suspend fun getTaxiConfiguration(metroId: String): TaxiConfiguration {
        // Providers keep the order the server sent them in. Two records with the same taxi id
        // leave only the later one.
        val providers = LinkedHashMap<String, TaxiProvider2>()
        for (configuration in getRecords(metroId)) {
            val metadata = configuration.metadata
            // The icon is built from the short image's id alone, with an empty parameter list.
            // Without metadata or a short image, the icon is null.
            val icon = metadata?.shortImage?.let { MVImageReferenceWithParams(it.imageId, emptyList()).toPersistentImage() }
            val provider = TaxiProvider2(configuration.taxiId.toString(), TaxiProvider2.Texts(metadata?.name), TaxiProvider2.Images(icon))
            providers[provider.id] = provider
        }
        return TaxiConfiguration(metroId, providers)
    }

    /** The metro's taxi configuration records as the server sends them. */
    suspend fun getRecords(metroId: String): List<MVTaxiMetroConfiguration> =
        client.prepareGet(API_PATH) {
            // Asks for a binary body, which is read as a run of MVTaxiMetroConfiguration records.
            header(HttpHeaders.Accept, octetStream.toString())
            parameter("metroId", metroId)
            parameter("version", appProperties.version)
        }.asFlow(Dispatchers.IO, MVTaxiMetroConfiguration::class).toList().map { it as MVTaxiMetroConfiguration }

    private companion object {
        const val API_PATH = "V4/GetTaxiConfiguration"
    }
}
