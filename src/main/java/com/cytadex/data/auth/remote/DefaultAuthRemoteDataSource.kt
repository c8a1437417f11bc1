package com.cytadex.data.auth.remote

import com.cytadex.core.network.auth.AuthenticatedClient
import com.cytadex.data.auth.model.AuthenticationInfo

/**
 * Stand-in for the renewal of the device's tokens: the code names no server path or protocol struct
 * for it, so no tokens are renewed and the user keeps the tokens created with it.
 */
class DefaultAuthRemoteDataSource : AuthRemoteDataSource {

    override suspend fun refreshToken(client: AuthenticatedClient): AuthenticationInfo? = null
}
