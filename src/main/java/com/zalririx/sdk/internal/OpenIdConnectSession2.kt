package com.zalririx.sdk.internal

import com.zalririx.sdk.api.oidc.ClientId
import com.zalririx.sdk.api.oidc.OpenIdConnectSession
import com.zalririx.sdk.api.services.User

/**
 * The session of a user signed in through OpenID Connect: it keeps the token service, its
 * single-job runner and the OIDC token storage for the app's client id.
 */
internal class OpenIdConnectSession2(
    val user: User,
    val stsHttpAdapter: StsHttpAdapter,
    val controlledRunner: SharedJobHolder,
    val oidcTokenStorage: TokenStorage,
    val clientId: ClientId
) : OpenIdConnectSession
