package com.cytadex.data.auth

import com.cytadex.data.auth.local.AuthLocalDataSource
import com.cytadex.data.auth.model.AuthenticationInfo
import com.cytadex.data.auth.remote.AuthRemoteDataSource

class DefaultAuthRepository(
    private val localDataSource: AuthLocalDataSource,
    private val remoteDataSource: AuthRemoteDataSource,
) : AuthRepository {

    override val authenticationInfo = localDataSource.authenticationInfo

    override suspend fun updateAuthenticationInfo(authenticationInfo: AuthenticationInfo) {
        localDataSource.updateAuthenticationInfo(authenticationInfo)
    }
}
