/*
 * Gives the SDK an authorized session whose session is the given OpenID Connect session and whose
 * token comes from the token storage. It registers itself as a listener on that storage during
 * construction, and reading the token fails with a NullPointerException when the storage holds
 * none.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.Session
import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken
import com.zalririx.sdk.api.oidc.OpenIdConnectSession
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext

import kotlinx.coroutines.CoroutineScope

class AuthorizedSession(
    private val tokenStorage: TokenStorage,
    private val openIdConnectSession: OpenIdConnectSession,
    unauthorizedContext: UnauthorizedContext,
    sdkScope: CoroutineScope,
    dispatcherProvider: DispatcherProvider2
) : SessionBase(unauthorizedContext, sdkScope, dispatcherProvider) {

    init {
        tokenStorage.addListener(this)
    }

    override fun session(): Session = openIdConnectSession

    override fun authorizationToken(): ZalririxAuthorizationToken = tokenStorage.loadToken()!!

}
