package com.zalririx.sdk.internal

import kotlinx.coroutines.runBlocking
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the OpenID Connect access token as a bearer token. A request that the server refuses as
 * unauthorized drops the token, so the user signs in again.
 */
class OpenIdConnectAuthInterceptor(private val refreshableTokenLoader: AccessTokenStore) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = runBlocking { refreshableTokenLoader.fetchAccessToken() } as OpenIdConnectAccessToken?
        val builder = chain.request().newBuilder()
        if (token != null) {
            builder.header("Authorization", "Bearer ${token.accessToken}")
        }
        val response = chain.proceed(builder.build())
        if (token != null && response.code == 401) {
            refreshableTokenLoader.clearAccessToken()
        }
        return response
    }
}
