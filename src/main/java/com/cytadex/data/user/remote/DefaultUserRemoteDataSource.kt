/*
 * Posts the create-user and change-metro requests through the given client, with each value sent
 * as a request parameter; createUser turns a 204 answer into null and otherwise parses the body as
 * the created user.
 */
package com.cytadex.data.user.remote

import android.content.Context
import com.cytadex.commons.geo.LatLonE6
import com.tranzmate.cytadex.protocol.commonauth.MVCreateUser
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.http.HttpStatusCode

/**
 * Asks the app server to create the app's user and to move it to another metro.
 */
class DefaultUserRemoteDataSource(private val context: Context, private val client: HttpClient) : UserRemoteDataSource {

    /**
     * The response is not read, so this returns once the post completes.
     */
    override suspend fun changeMetro(metroId: String) {
        client.post(CHANGE_METRO_PATH) { parameter("metroId", metroId) }
    }

    /** The server answers 204 No Content when it created no user. */
    override suspend fun createUser(
        appId: String,
        installationId: String,
        userTypeId: Int,
        installationSessionId: String?,
        metroId: String?,
        geoJson: LatLonE6?,
    ): MVCreateUser? {
        val response = client.post(CREATE_USER_PATH) {
            parameter("appId", appId)
            parameter("installationId", installationId)
            parameter("userTypeId", userTypeId)
            // Ktor's parameter skips null values, so a missing session id, metro id or location
            // leaves that parameter out of the request.
            parameter("installationSessionId", installationSessionId)
            parameter("metroId", metroId)
            // The location goes as two integer E6 coordinates rather than as one value.
            parameter("latitudeE6", geoJson?.latitudeE6)
            parameter("longitudeE6", geoJson?.longitudeE6)
        }
        return if (response.status == HttpStatusCode.NoContent) null else response.body<MVCreateUser>()
    }

    private companion object {
        const val CREATE_USER_PATH = "V4/CreateUser"
        const val CHANGE_METRO_PATH = "V4/ChangeMetro"
    }
}
