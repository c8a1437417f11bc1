/*
 * Keeps tokens in the local source and renews them through the remote one. A successful renewal is
 * stored before it is returned, so authenticationInfo then emits the new tokens.
 */
package com.cytadex.data.auth

import com.cytadex.core.network.auth.AuthenticatedClient
import com.cytadex.data.auth.local.AuthLocalDataSource
import com.cytadex.data.auth.model.AuthenticationInfo
import com.cytadex.data.auth.remote.AuthRemoteDataSource
import kotlinx.coroutines.flow.first

class DefaultAuthRepository(
    private val localDataSource: AuthLocalDataSource,
    private val remoteDataSource: AuthRemoteDataSource,
) : AuthRepository {

    override val authenticationInfo = localDataSource.authenticationInfo

    /**
     * Takes the stored flow's first value, which is the tokens stored now.
     */
    override suspend fun getAuthenticationInfo(): AuthenticationInfo? = authenticationInfo.first()

    override suspend fun setAuthenticationInfo(authenticationInfo: AuthenticationInfo?) {
        localDataSource.updateAuthenticationInfo(authenticationInfo)
    }

    /**
     * A null result from the remote source leaves the stored tokens untouched.
     */
    override suspend fun refreshToken(client: AuthenticatedClient): AuthenticationInfo? =
        remoteDataSource.refreshToken(client)?.also { setAuthenticationInfo(it) }
}
