package com.cytadex.core.network.auth

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.auth.AuthScheme
import io.ktor.http.auth.HttpAuthHeader

/** Signs every request with the user's access token as a bearer token, when the user has one. */
class CustomAuthProvider(private val authProvider: AuthProvider) : io.ktor.client.plugins.auth.AuthProvider {

    @Deprecated("Please use sendWithoutRequest function instead", level = DeprecationLevel.ERROR)
    override val sendWithoutRequest: Boolean
        get() = true

    override fun sendWithoutRequest(request: HttpRequestBuilder): Boolean = true

    override fun isApplicable(auth: HttpAuthHeader): Boolean = auth.authScheme == AuthScheme.Bearer

    override suspend fun addRequestHeaders(request: HttpRequestBuilder, authHeader: HttpAuthHeader?) {
        val token = authProvider.getAccessToken() ?: return
        request.headers[HttpHeaders.Authorization] = "${AuthScheme.Bearer} $token"
    }

    /** The token is the one stored; a refused token is not renewed here. */
    override suspend fun refreshToken(response: HttpResponse): Boolean = false
}
