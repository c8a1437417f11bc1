package com.zalririx.sdk.internal

import com.zalririx.sdk.api.oidc.SubjectToken
import com.zalririx.sdk.api.oidc.TokenValidationListener

/**
 * Signs the user in with a subject token of the app's identity provider.
 */
interface OpenIdConnectAuthenticator {
    fun validateSubjectToken(subjectToken: SubjectToken, deviceId: String, listener: TokenValidationListener)
}
