package com.zalririx.sdk.api.services.authentication

/**
 * Why a sign-in to the SDK's server failed.
 */
sealed class AuthenticationError {

    /** The server refused the request for a reason that it gave in its message. */
    data class ApiError(val message: String?) : AuthenticationError()

    /** The server could not be reached. */
    object Connectivity : AuthenticationError()

    object InvalidCredentials : AuthenticationError()

    object BlockedUser : AuthenticationError()

    /** No user exists for the given credentials. */
    object DoesNotExist : AuthenticationError()
}
