package com.zalririx.sdk.internal

import com.zalririx.sdk.api.Session
import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext
import kotlinx.coroutines.CoroutineScope

/**
 * The authenticator of a session signed in with the SDK's own token, kept in its token storage.
 */
internal class SessionAuthenticator(
    private val tokenStorage: TokenStorage,
    private val session: SessionImpl,
    unauthorizedContext: UnauthorizedContext,
    sdkScope: CoroutineScope,
    dispatcherProvider: DispatcherProvider2
) : SessionBase(unauthorizedContext, sdkScope, dispatcherProvider) {

    init {
        tokenStorage.addListener(this)
    }

    override fun session(): Session = session

    override fun authorizationToken(): ZalririxAuthorizationToken = tokenStorage.loadToken()!!
}
