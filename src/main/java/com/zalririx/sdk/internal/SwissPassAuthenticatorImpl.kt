/*
 * Registers a SwissPass token through two chained HTTP calls, starting as soon as the object is
 * constructed and reporting progress to the listener. The first call creates a SwissPass user from
 * the token and language tag. Its returned user id, plus an external id built from the token,
 * feeds a second call that creates the user for this device. On success the issued token and
 * expiry go to token storage, state becomes SUCCESS and the listener is told. A failure at either
 * step sets FAILURE and maps the error kind and code to an AuthenticationError, with separate
 * mapping rules per step.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Language
import com.zalririx.sdk.api.services.authentication.AuthenticationError
import com.zalririx.sdk.api.services.authentication.SwissPassAuthenticator
import com.zalririx.sdk.api.services.authentication.SwissPassToken
import com.zalririx.sdk.internal.adapters.https.model.AuthResponse
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.domains.user.SwissPassUserCreationDetails

internal class SwissPassAuthenticatorImpl(
    swissPassToken: SwissPassToken,
    language: Language,
    private val listener: SwissPassAuthenticator.Listener,
    private val anonymousHttpAdapter: AnonymousHttpAdapter,
    private val deviceId: String,
    private val tokenStorage: TokenStorage
) : SwissPassAuthenticator {

    companion object {
        private const val TAG = "ge"
    }

    enum class AuthState {
        REQUESTING, SUCCESS, FAILURE
    }

    /**
     * Moves to SUCCESS or FAILURE only from the HTTP callbacks, so readers see REQUESTING until
     * the adapter answers.
     */
    var state = AuthState.REQUESTING

    init {
        listener.hashCode()
        // The listener therefore receives onRequesting before the constructor returns.
        saveToken(swissPassToken, language)
    }

    // Failure while creating the SwissPass user
    private fun showFailureMessage(errorResponse: ErrorResponseInternal) {
        errorResponse.kind.name
        state = AuthState.FAILURE

        // Kinds other than the three named here, including AUTH_ERROR and NOT_FOUND_ERROR, fall
        // through to ApiError at the creation step.
        when (errorResponse.kind) {
            ErrorResponseInternal.Kind.SERVER_ERROR ->
                listener.onFailure(AuthenticationError.ApiError(errorResponse.message))
            ErrorResponseInternal.Kind.NETWORK_ERROR ->
                listener.onFailure(AuthenticationError.Connectivity)
            ErrorResponseInternal.Kind.WORKFLOW_ERROR -> when (errorResponse.code) {
                // Only these two workflow codes mean invalid credentials at this step; any other
                // workflow code becomes ApiError carrying the server message.
                17072129, 67240960 -> listener.onFailure(AuthenticationError.InvalidCredentials)
                else -> listener.onFailure(AuthenticationError.ApiError(errorResponse.message))
            }
            else ->
                listener.onFailure(AuthenticationError.ApiError(errorResponse.message))
        }
    }

    private fun saveToken(token: SwissPassToken, language: Language) {
        state = AuthState.REQUESTING
        listener.onRequesting(token)
        anonymousHttpAdapter.createSwissPassUser(
            SwissPassUserCreationDetails.Draft(token, language.languageTag),
            object : HttpCallback<SwissPassUserCreationDetails> {
                override fun onSuccess(response: SwissPassUserCreationDetails) {
                    // The external id is the token value with the "EXT:swissPass-" prefix, so a
                    // token value "abc" gives "EXT:swissPass-abc". It is sent with the
                    // server-issued userId.
                    saveToken("EXT:swissPass-${token.value()}", response.userId)
                }

                override fun onFailure(errorResponse: ErrorResponseInternal) {
                    showFailureMessage(errorResponse)
                }
            })
    }

    /**
     * This overload is the second step and runs only after the SwissPass user was created.
     */
    private fun saveToken(extId: String, id: String) {
        anonymousHttpAdapter.createUser(extId, id, deviceId, object : HttpCallback<AuthResponse> {
            override fun onSuccess(response: AuthResponse) {
                // Storage is written before the state change and the listener call, so a listener
                // reading storage in onSuccess already finds the new token.
                tokenStorage.saveToken(response.token, response.expiresAt)
                state = AuthState.SUCCESS
                listener.onSuccess()
            }

            override fun onFailure(errorResponse: ErrorResponseInternal) {
                showAuthenticationFailure(errorResponse)
            }
        })
    }

    // Failure while authenticating the created user
    private fun showAuthenticationFailure(errorResponse: ErrorResponseInternal) {
        errorResponse.kind.name
        state = AuthState.FAILURE

        when (errorResponse.kind) {
            ErrorResponseInternal.Kind.SERVER_ERROR ->
                listener.onFailure(AuthenticationError.ApiError(errorResponse.message))
            ErrorResponseInternal.Kind.NETWORK_ERROR ->
                listener.onFailure(AuthenticationError.Connectivity)
            ErrorResponseInternal.Kind.WORKFLOW_ERROR -> when (errorResponse.code) {
                // This code set differs from the creation step: 17072129 appears in both, but here
                // 17072130 replaces 67240960.
                17072129, 17072130 -> listener.onFailure(AuthenticationError.InvalidCredentials)
                else -> listener.onFailure(AuthenticationError.ApiError(errorResponse.message))
            }
            // Only code 67207173 marks a blocked user; any other auth error is reported as invalid
            // credentials.
            ErrorResponseInternal.Kind.AUTH_ERROR ->
                if (errorResponse.code == 67207173) {
                    listener.onFailure(AuthenticationError.BlockedUser)
                } else {
                    listener.onFailure(AuthenticationError.InvalidCredentials)
                }
            // DoesNotExist can only arise here, when authenticating the created user.
            ErrorResponseInternal.Kind.NOT_FOUND_ERROR ->
                listener.onFailure(AuthenticationError.DoesNotExist)
            else ->
                listener.onFailure(AuthenticationError.ApiError(errorResponse.message))
        }
    }
}
