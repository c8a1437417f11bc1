package com.cytadex.data.auth

import com.cytadex.data.auth.model.AuthenticationInfo

/**
 * Holds the user's authentication tokens.
 */
interface AuthRepository {

    suspend fun updateAuthenticationInfo(authenticationInfo: AuthenticationInfo)
}
