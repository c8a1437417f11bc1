package com.zalririx.sdk.api.services.authentication

import com.zalririx.sdk.api.oidc.SubjectToken
import com.zalririx.sdk.api.oidc.TokenValidationListener

/**
 * What the app can do before the user is signed in to the SDK.
 */
interface UnauthorizedContext {
    /** Signs the user in with a token of the app's identity provider. */
    fun authenticateWithOpenIdConnect(subjectToken: SubjectToken, listener: TokenValidationListener)
}
