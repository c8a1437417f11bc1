package com.cytadex.data.auth.local

import com.cytadex.data.auth.model.AuthenticationInfo
import kotlinx.coroutines.flow.Flow

/**
 * Keeps the user's authentication tokens on the device.
 */
interface AuthLocalDataSource {

    val authenticationInfo: Flow<AuthenticationInfo?>

    suspend fun updateAuthenticationInfo(authenticationInfo: AuthenticationInfo?)
}
