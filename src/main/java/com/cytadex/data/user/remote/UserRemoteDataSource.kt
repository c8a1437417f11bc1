package com.cytadex.data.user.remote

import com.cytadex.commons.geo.LatLonE6
import com.tranzmate.cytadex.protocol.commonauth.MVCreateUser

/**
 * The server's side of the user: creating it and moving it between metros.
 */
interface UserRemoteDataSource {

    suspend fun changeMetro(metroId: String)

    /**
     * Creates a user in the metro with [metroId], or in the one that holds [geoJson] when no metro
     * is given; null when the server created none.
     */
    suspend fun createUser(
        appId: String,
        installationId: String,
        userTypeId: Int,
        installationSessionId: String?,
        metroId: String?,
        geoJson: LatLonE6?,
    ): MVCreateUser?
}
