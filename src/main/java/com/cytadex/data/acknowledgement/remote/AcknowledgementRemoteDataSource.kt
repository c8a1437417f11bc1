package com.cytadex.data.acknowledgement.remote

import acknowledgement.Acknowledgement
import com.cytadex.core.model.image.toPersistentImage
import com.tranzmate.cytadex.protocol.common.MVImageReferenceWithParams
import config2.AppConfig
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import kotlinx.serialization.Serializable

/** Asks the app server for a metro's acknowledgements, a JSON list in the server's order. */
class AcknowledgementRemoteDataSource(private val client: HttpClient, private val appProperties: AppConfig) {

    suspend fun getAcknowledgements(metroId: String): List<Acknowledgement> =
        client.get(API_PATH) {
            parameter("metroId", metroId)
            parameter("version", appProperties.version)
        }.body<List<AcknowledgementResponse>>().map {
            val icon = it.imageId?.takeIf { id -> id != 0 }?.let { id -> MVImageReferenceWithParams(id, it.imageParams).toPersistentImage() }
            Acknowledgement(it.title, it.description, icon, it.name ?: it.title, it.copyright, it.license)
        }

    /** One entry of the answer; an image id of 0 or none means no icon, and an entry with no name goes by its title. */
    @Serializable
    private class AcknowledgementResponse(
        val title: String,
        val description: String? = null,
        val imageId: Int? = null,
        val imageParams: List<String> = emptyList(),
        val name: String? = null,
        val copyright: String = "",
        val license: String = "",
    )

    private companion object {
        const val API_PATH = "V4/GetAcknowledgements"
    }
}
