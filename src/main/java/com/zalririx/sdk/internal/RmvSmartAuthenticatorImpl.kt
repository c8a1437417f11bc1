/*
 * Signs a user in from an RmvSmart token in two network steps, started as soon as the object is
 * constructed. First it creates an RmvSmart user. Then it authenticates an external user id built
 * from the token, together with the returned user id and this device id. On success, the returned
 * token and its expiry are saved to token storage before state becomes SUCCESS and the listener is
 * told. A failure in either step sets state to FAILURE and maps the internal error to an
 * AuthenticationError for the listener.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Language
import com.zalririx.sdk.api.services.authentication.AuthenticationError
import com.zalririx.sdk.api.services.authentication.RmvSmartAuthenticator
import com.zalririx.sdk.api.services.authentication.RmvSmartToken
import com.zalririx.sdk.internal.adapters.https.model.AuthResponse
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.domains.user.RmvSmartUserCreationDetails

internal class RmvSmartAuthenticatorImpl(
    rmvSmartToken: RmvSmartToken,
    language: Language,
    private val listener: RmvSmartAuthenticator.Listener,
    private val anonymousHttpAdapter: AnonymousHttpAdapter,
    private val deviceId: String,
    private val tokenStorage: TokenStorage
) : RmvSmartAuthenticator {

    /**
     * Set to REQUESTING while the request runs and changed to SUCCESS or FAILURE only by the HTTP
     * callbacks.
     */
    var state: AuthState2 = AuthState2.REQUESTING

    init {
        // Runs during construction, so the listener must be ready to receive onRequesting before
        // the constructor returns.
        createUser(rmvSmartToken, language)
    }

    private fun createUser(token: RmvSmartToken, language: Language) {
        state = AuthState2.REQUESTING
        listener.onRequesting(token)
        // The language is sent as its tag in the draft, alongside the token.
        val details = RmvSmartUserCreationDetails.Draft(token , language.languageTag)
        anonymousHttpAdapter.createRmvSmartUser(details, object : HttpCallback<RmvSmartUserCreationDetails> {
            override fun onSuccess(response: RmvSmartUserCreationDetails) {
                // The second step runs only after the first succeeds. The external id prefixes the
                // token value: a token value abc yields EXT:rmvSmart-abc.
                requestToken(
                    "EXT:rmvSmart-${token.value()}",
                    response.getUserId()
                )
            }

            override fun onFailure(error: ErrorResponseInternal) {
                handleFailureBasic(error)

            }
        })
    }

    private fun requestToken(externalUserId: String, userId: String) {
        anonymousHttpAdapter.authenticateExternalUser(
            externalUserId,
            userId,
            deviceId,
            object : HttpCallback<AuthResponse> {
                override fun onSuccess(response: AuthResponse) {
                    // The token is saved before state and listener change, so a listener reacting
                    // to onSuccess can already read it from storage.
                    tokenStorage.saveToken(
                        response.getToken(),
                        response.getExpiresAt()
                    )
                    state = AuthState2.SUCCESS
                    listener.onSuccess()
                }

                override fun onFailure(error: ErrorResponseInternal) {
                    handleFailure(error)
                }
            })
    }


    /**
     * Maps errors from the user-creation step. Unlike handleFailure, it has no AUTH_ERROR or
     * NOT_FOUND_ERROR branch, so those kinds fall to ApiError. Its pair of invalid-credential
     * workflow codes also differs.
     */
    private fun handleFailureBasic(from: ErrorResponseInternal) {
        state = AuthState2.FAILURE
        when (from.kind) {
            ErrorResponseInternal.Kind.SERVER_ERROR -> listener.onFailure(
                AuthenticationError.ApiError(from.message)
            )

            ErrorResponseInternal.Kind.NETWORK_ERROR -> listener.onFailure(
                AuthenticationError.Connectivity
            )

            ErrorResponseInternal.Kind.WORKFLOW_ERROR -> when (from.code) {
                // Only these two workflow codes are reported as invalid credentials here. Any
                // other workflow code surfaces the server message as ApiError.
                17072129,
                67240960 -> listener.onFailure(
                    AuthenticationError.InvalidCredentials
                )

                else -> listener.onFailure(AuthenticationError.ApiError(from.message))
            }

            else -> listener.onFailure(AuthenticationError.ApiError(from.message))
        }
    }

    /**
     * Maps errors from the authentication step, where more error kinds get their own
     * AuthenticationError.
     */
    private fun handleFailure(error: ErrorResponseInternal) {
        state = AuthState2.FAILURE
        when (error.kind) {
            ErrorResponseInternal.Kind.SERVER_ERROR -> {
                listener.onFailure(AuthenticationError.ApiError(error.message))
            }

            ErrorResponseInternal.Kind.NETWORK_ERROR -> {
                listener.onFailure(AuthenticationError.Connectivity)
            }

            ErrorResponseInternal.Kind.WORKFLOW_ERROR -> when (error.code) {
                17072129 -> listener.onFailure(AuthenticationError.InvalidCredentials)
                17072130 -> listener.onFailure(AuthenticationError.InvalidCredentials)
                else -> listener.onFailure(AuthenticationError.ApiError(error.message))
            }

            ErrorResponseInternal.Kind.AUTH_ERROR -> {
                val failureCode = error.code
                // Only this one auth code is reported as a blocked user. Every other AUTH_ERROR
                // code becomes invalid credentials.
                if (failureCode == 67207173) {
                    listener.onFailure(AuthenticationError.BlockedUser)
                } else {
                    listener.onFailure(AuthenticationError.InvalidCredentials)
                }
            }

            // A not-found response here maps to DoesNotExist. The same kind during user creation
            // would be reported as ApiError instead.
            ErrorResponseInternal.Kind.NOT_FOUND_ERROR -> {
                listener.onFailure(AuthenticationError.DoesNotExist)
            }

            else -> listener.onFailure(AuthenticationError.ApiError(error.message))
        }
    }

    internal enum class AuthState2 {
        REQUESTING,
        SUCCESS,
        FAILURE
    }

    companion object {
        private const val TAG = "dd"
    }
}
