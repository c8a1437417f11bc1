package com.cytadex.data.auth.local

import com.cytadex.data.auth.model.AuthenticationInfo

/**
 * Keeps the user's authentication tokens on the device.
 */
interface AuthLocalDataSource {

    suspend fun updateAuthenticationInfo(authenticationInfo: AuthenticationInfo)
}
