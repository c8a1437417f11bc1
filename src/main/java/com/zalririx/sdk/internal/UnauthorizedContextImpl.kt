package com.zalririx.sdk.internal

import com.zalririx.sdk.api.oidc.SubjectToken
import com.zalririx.sdk.api.oidc.TokenValidationListener
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext

/**
 * What the app can do before the user is signed in: the identity provider's token is validated
 * at the token service for this device.
 */
internal class UnauthorizedContextImpl(
    private val anonymousHttpAdapter: AnonymousHttpAdapter,
    private val deviceId: String,
    private val tokenStorage: TokenStorage,
    private val openIdConnectAuthenticator: OpenIdConnectAuthenticator
) : UnauthorizedContext {

    override fun authenticateWithOpenIdConnect(subjectToken: SubjectToken, listener: TokenValidationListener) =
        openIdConnectAuthenticator.validateSubjectToken(subjectToken, deviceId, listener)
}
