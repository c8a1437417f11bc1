package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.http.OpenIdConnectAuthorizationStyle
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Gives the stored OpenID Connect access token; an expired one is refreshed at the token service
 * first, one refresh at a time. A refresh that fails drops the token, so the user signs in again.
 */
internal class RefreshableTokenLoader(
    private val tokenStorage: TokenStorage,
    private val stsHttpAdapter: StsHttpAdapter,
    private val sdkParameters: ZalririxSdkParameters,
    private val controlledRunner: SharedJobHolder,
    private val coroutineScope: CoroutineScope
) : AccessTokenStore {

    override fun getAccessToken(): OpenIdConnectAccessToken? = tokenStorage.loadToken() as? OpenIdConnectAccessToken

    override fun clearAccessToken() = tokenStorage.clearToken(true)

    override suspend fun fetchAccessToken(): OpenIdConnectAccessToken? {
        val token = getAccessToken() ?: return null
        if (token.expiresAt.isAfter(Instant.now())) {
            return token
        }
        // The refresh runs in the SDK's scope, so a caller that gives up does not cancel it for
        // the others waiting on it.
        return controlledRunner.awaitOrStart { coroutineScope.async { refresh(token) }.await() }
    }

    private suspend fun refresh(token: OpenIdConnectAccessToken): OpenIdConnectAccessToken? {
        val style = sdkParameters.authorizationStyle as? OpenIdConnectAuthorizationStyle
        val result = if (style != null && token.refreshToken.isNotEmpty()) {
            stsHttpAdapter.refreshToken(token.refreshToken, style.clientId)
        } else {
            null
        }
        return if (result is StsHttpAdapter.MigrationResult.Success) {
            tokenStorage.saveToken(result.token, result.token.expiresAt)
            result.token
        } else {
            tokenStorage.clearToken(true)
            null
        }
    }
}
