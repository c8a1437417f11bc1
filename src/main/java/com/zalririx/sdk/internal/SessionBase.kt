package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken
import com.zalririx.sdk.api.services.authentication.AuthListener
import com.zalririx.sdk.api.services.authentication.AuthState
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * An authenticator that hears its token storage: a stored token signs the user in, and a cleared
 * one signs them out with the context to sign in again. Listeners hear it on the main dispatcher.
 */
abstract class SessionBase(
    private val unauthorizedContext: UnauthorizedContext,
    private val sdkScope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider2
) : Authenticator, TokenStorage.Listener {

    private val listeners = CopyOnWriteArraySet<AuthListener>()

    override fun registerAuthListener(listener: AuthListener) {
        listeners.add(listener)
    }

    override fun onTokenChanged(token: ZalririxAuthorizationToken) = notify(AuthState.Authorized)

    override fun onTokenCleared() = notify(AuthState.Unauthorized(unauthorizedContext))

    private fun notify(authState: AuthState) {
        sdkScope.launch(dispatcherProvider.mainDispatcher) {
            listeners.forEach { it.onAuthStateChanged(authState) }
        }
    }
}
