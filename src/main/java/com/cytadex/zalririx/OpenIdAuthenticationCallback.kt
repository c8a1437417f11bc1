/*
 * Bridges the SDK's token-validation listener to a suspended coroutine: success resumes it with
 * Unit, failure resumes it with an exception, and the validating step does nothing.
 */
package com.cytadex.zalririx

import com.zalririx.sdk.api.oidc.OpenIdConnectAuthError
import com.zalririx.sdk.api.oidc.SubjectToken
import com.zalririx.sdk.api.oidc.TokenExpiry
import com.zalririx.sdk.api.oidc.TokenValidationListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Resumes [continuation] once the SDK's token service took the user's token, or with its error. */
class OpenIdAuthenticationCallback(private val continuation: Continuation<Unit>) : TokenValidationListener {
    override fun onValidating(subjectToken: SubjectToken) = Unit

    override fun onSuccess(expiry: TokenExpiry) = continuation.resume(Unit)

    /**
     * The SDK's error is wrapped in an IllegalStateException whose message includes it, so the
     * caller sees it thrown where it resumes.
     */
    override fun onFailure(error: OpenIdConnectAuthError) =
        continuation.resumeWithException(IllegalStateException("OpenID Connect authentication failed: $error"))
}
