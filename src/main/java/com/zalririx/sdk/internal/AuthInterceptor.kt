package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.api.http.TokenAndHeaders
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the user's token with each request: a rotating style's current token, else the token in
 * the SDK's storage. A refusal of the stored token goes to the authorization error handler, which
 * revokes it.
 */
internal class AuthInterceptor(
    private val tokenStorage: TokenStorage,
    private val httpRequestConfiguration: HttpRequestConfig
) : Interceptor {

    private val authorizationErrorHandler = AuthorizationErrorHandler(tokenStorage)

    override fun intercept(chain: Interceptor.Chain): Response {
        val rotatingToken = httpRequestConfiguration.rotatingToken()
        val storedToken = if (rotatingToken == null) tokenStorage.loadToken() as? UserAuthorizationToken else null
        val token = rotatingToken ?: storedToken?.value()

        val builder = chain.request().newBuilder()
        if (token != null) {
            builder.header(TokenAndHeaders.tokenHeaderName, token)
        }
        val response = chain.proceed(builder.build())
        authorizationErrorHandler.handleResponse(storedToken, response)
        return response
    }
}
