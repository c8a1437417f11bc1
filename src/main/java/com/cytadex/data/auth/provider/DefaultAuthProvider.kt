package com.cytadex.data.auth.provider

import com.cytadex.core.network.auth.AuthProvider
import com.cytadex.data.auth.AuthRepository
import kotlinx.coroutines.flow.first

/** Takes the access token from the user's stored authentication info. */
class DefaultAuthProvider(private val authRepository: AuthRepository) : AuthProvider {

    override suspend fun getAccessToken(): String? = authRepository.authenticationInfo.first()?.accessToken?.token
}
