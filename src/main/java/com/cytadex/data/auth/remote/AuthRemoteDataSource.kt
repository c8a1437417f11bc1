package com.cytadex.data.auth.remote

import com.cytadex.core.network.auth.AuthenticatedClient
import com.cytadex.data.auth.model.AuthenticationInfo

/**
 * The server side of the user's authentication, beside the tokens kept on the device.
 */
interface AuthRemoteDataSource {

    /** New tokens for the client's credentials, or null when the server renews none. */
    suspend fun refreshToken(client: AuthenticatedClient): AuthenticationInfo?
}
