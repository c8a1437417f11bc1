package com.cytadex.data.gtfs.metroareas.remote

import com.cytadex.data.gtfs.metroareas.MetroArea
import com.cytadex.data.gtfs.metroareas.MetroAreaCatalog
import com.cytadex.data.gtfs.metroareas.MetroAreaCountry
import com.tranzmate.cytadex.protocol.users.MVGetMetroAreasByIdResponse
import config2.AppConfig
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

/**
 * Asks the app server for the metros offered to this version of the app.
 */
class MetroAreasRemoteDataSource(private val client: HttpClient, private val appProperties: AppConfig) {

    suspend fun getMetroAreas(): MetroAreaCatalog {
        val response = client.get(API_PATH) { parameter("version", appProperties.version) }
            .body<MVGetMetroAreasByIdResponse>()
        // Countries and their metros keep the server's order.
        val countries = response.metroAreas.orEmpty().groupBy { it.countryId }.map { (countryId, areas) ->
            val country = areas.first()
            MetroAreaCountry(
                id = countryId.toString(),
                name = country.countryName.orEmpty(),
                flag = flagOf(country.countryCode.orEmpty()),
                areas = areas.map { MetroArea(it.metroAreaId.toString(), it.metroAreaName.orEmpty()) },
            )
        }
        return MetroAreaCatalog(countries)
    }

    /** The two regional indicator symbols of a two-letter country code; empty for any other code. */
    private fun flagOf(countryCode: String): String {
        val code = countryCode.uppercase()
        if (code.length != 2 || !code.all { it in 'A'..'Z' }) return ""
        return code.map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
    }

    private companion object {
        const val API_PATH = "V4/GetMetroAreas"
    }
}
