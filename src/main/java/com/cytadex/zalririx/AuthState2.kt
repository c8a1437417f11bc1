/*
 * Sealed set of authentication states; only Failure, with an optional cause, and Unauthorized,
 * with its context, carry data.
 */
package com.cytadex.zalririx

import com.zalririx.sdk.api.services.authentication.UnauthorizedContext

sealed interface AuthState {
    data object Init : AuthState
    data object Authorized : AuthState
    data object MissingPhoneNumber : AuthState
    data class Failure(val exception: Throwable?) : AuthState
    data class Unauthorized(val unauthorizedContext: UnauthorizedContext) : AuthState
}
