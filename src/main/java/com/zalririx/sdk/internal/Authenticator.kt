package com.zalririx.sdk.internal

import com.zalririx.sdk.api.Session
import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken
import com.zalririx.sdk.api.services.authentication.AuthListener

/**
 * Gives the SDK's calls the session and its stored token, and tells its listeners whether the
 * user is signed in.
 */
interface Authenticator {
    fun session(): Session

    fun authorizationToken(): ZalririxAuthorizationToken

    fun registerAuthListener(listener: AuthListener)
}
