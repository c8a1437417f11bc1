package com.cytadex.data.auth

import com.cytadex.data.auth.local.DefaultAuthLocalDataSource
import com.cytadex.data.auth.model.AuthenticationInfo

class DefaultAuthRepository(private val localDataSource: DefaultAuthLocalDataSource) : AuthRepository {

    override suspend fun updateAuthenticationInfo(authenticationInfo: AuthenticationInfo) {
        localDataSource.updateAuthenticationInfo(authenticationInfo)
    }
}
