package com.zalririx.sdk.api.oidc

/**
 * Follows the validation of a subject token at the SDK's token service.
 */
interface TokenValidationListener {
    fun onValidating(subjectToken: SubjectToken)

    fun onSuccess(expiry: TokenExpiry)

    fun onFailure(error: OpenIdConnectAuthError)
}
