/*
 * Blocks the calling thread in runBlocking to refresh the stored token: it takes the token source
 * and HTTP client from Hilt entry points, builds an authenticated client from them, and returns
 * the token source's refresh result.
 */
package com.cytadex.domain.auth

import android.content.Context
import com.cytadex.core.network.HttpClientProvider
import com.cytadex.core.network.auth.AuthenticatedClient
import com.cytadex.core.network.auth.AuthenticationCredentials
import com.cytadex.data.auth.AuthenticationSourceProvider
import com.cytadex.data.auth.model.AuthenticationInfo
import dagger.hilt.EntryPoints
import kotlinx.coroutines.runBlocking

public object AuthenticationInfoRefreshTokenSyncUseCase {

    @JvmStatic
    public operator fun invoke(context: Context): AuthenticationInfo? = runBlocking {
        val tokenSource = EntryPoints.get(context, AuthenticationSourceProvider::class.java).getTokenSource()
        val httpClient = EntryPoints.get(context, HttpClientProvider::class.java).client
        val authClient = AuthenticatedClient(
            httpClient = httpClient,
            credentials = tokenSource.getAuthenticationInfo()?.run {
                AuthenticationCredentials(this.accessToken.token, this.refreshToken.token)
            },
        )

        tokenSource.refreshToken(authClient)
    }
}
