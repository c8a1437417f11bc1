package com.cytadex.data.auth

import com.cytadex.core.network.auth.AuthenticatedClient
import com.cytadex.data.auth.model.AuthenticationInfo
import kotlinx.coroutines.flow.Flow

/**
 * Holds the user's authentication tokens.
 */
interface AuthRepository {

    /** The stored tokens, or null before the user has any. */
    val authenticationInfo: Flow<AuthenticationInfo?>

    /** The stored tokens now, or null before the user has any. */
    suspend fun getAuthenticationInfo(): AuthenticationInfo?

    /** Replaces the stored tokens; null removes them. */
    suspend fun setAuthenticationInfo(authenticationInfo: AuthenticationInfo?)

    /** Renews the tokens through the client and stores them; null when they were not renewed. */
    suspend fun refreshToken(client: AuthenticatedClient): AuthenticationInfo?
}
