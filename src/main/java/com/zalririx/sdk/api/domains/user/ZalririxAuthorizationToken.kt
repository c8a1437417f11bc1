package com.zalririx.sdk.api.domains.user

/**
 * A token that authorizes the SDK's calls at its server.
 */
interface ZalririxAuthorizationToken {
    fun value(): String
}
