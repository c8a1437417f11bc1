package com.zalririx.sdk.internal.adapters.https.model.sts

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken

/**
 * An OpenID Connect access token from the SDK's token service, with its refresh token.
 */
data class OpenIdConnectAccessToken(
    val accessToken: String,
    val expiresAt: Instant,
    val refreshToken: String,
    val scope: String,
    val type: String,
) : ZalririxAuthorizationToken {
    override fun value(): String = accessToken
}
