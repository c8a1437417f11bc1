package com.zalririx.sdk.api.services.authentication

/** Whether the SDK's user is signed in; an unauthorized user comes with the context it was built for. */
sealed class AuthState {
    data object Authorized : AuthState()

    data class Unauthorized(val unauthorizedContext: UnauthorizedContext) : AuthState()
}
