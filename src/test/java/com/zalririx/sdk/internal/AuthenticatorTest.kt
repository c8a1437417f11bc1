/*
 * Builds the session manager from a component factory, token storage, OIDC token store, session
 * and unauthorized context, with every coroutine dispatcher unconfined, and records the auth
 * states it reports. Saving and then clearing a token through the storage must produce exactly an
 * authorized state followed by an unauthorized state that carries the same unauthorized context.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.Session
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.api.oidc.SubjectToken
import com.zalririx.sdk.api.oidc.TokenValidationListener
import com.zalririx.sdk.api.services.authentication.AuthState
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The SDK's authenticator is built for the session's kind; it gives the stored token and tells its
 * listeners that the user is signed in when a token is stored, and signed out when it is cleared.
 */
@RunWith(RobolectricTestRunner::class)
class AuthenticatorTest {

    /**
     * An unauthorized context that does nothing; the test only checks that this same instance
     * comes back inside the Unauthorized state.
     */
    private val unauthorizedContext = object : UnauthorizedContext {
        override fun authenticateWithOpenIdConnect(subjectToken: SubjectToken, listener: TokenValidationListener) {}
    }

    /**
     * Unconfined dispatchers run coroutines at once on the calling thread until their first
     * suspension, so the recorded states can be checked right after the calls without waiting for
     * other threads.
     */
    private val dispatchers = object : DispatcherProvider2 {
        override fun getMainDispatcher() = Dispatchers.Unconfined
        override fun getIoDispatcher() = Dispatchers.Unconfined
        override fun getDefaultDispatcher() = Dispatchers.Unconfined
    }

    @Test
    fun theSdksOwnSessionSignsInAndOutWithItsStoredToken() {
        val preferences = SharedPreferencesProvider(RuntimeEnvironment.getApplication())
        val tokenStorage = SharedPreferencesAuthTokenStorage(preferences)
        val session = SessionImpl(UnusedUser)
        val authenticator = SessionManagerFactory.provideSessionManager(
            ComponentFactory(), tokenStorage, OidcTokenStore(preferences), session, unauthorizedContext,
            CoroutineScope(Dispatchers.Unconfined), dispatchers
        )
        val states = mutableListOf<AuthState>()
        authenticator.registerAuthListener { states += it }

        tokenStorage.saveToken(UserAuthorizationToken.create("token-1"), Instant.ofEpochMilli(5_000L))
        assertEquals("token-1", authenticator.authorizationToken().value())
        assertSame(session, authenticator.session())
        tokenStorage.clearToken(true)

        assertEquals(listOf(AuthState.Authorized, AuthState.Unauthorized(unauthorizedContext)), states)
    }

    @Test(expected = RuntimeException::class)
    fun aSessionOfAnotherKindHasNoAuthenticator() {
        val preferences = SharedPreferencesProvider(RuntimeEnvironment.getApplication())
        // An anonymous Session of a kind the factory does not handle makes createAuthenticator
        // throw, and the test's expected RuntimeException checks that it does.
        ComponentFactory().createAuthenticator(
            SharedPreferencesAuthTokenStorage(preferences), OidcTokenStore(preferences), object : Session {},
            unauthorizedContext, CoroutineScope(Dispatchers.Unconfined), dispatchers
        )
    }
}
