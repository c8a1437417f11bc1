package com.zalririx.sdk.api.domains.user

/**
 * The Authorization-Token the SDK server issues to a user.
 */
interface UserAuthorizationToken : ZalririxAuthorizationToken {
    companion object {
        @JvmStatic
        fun create(value: String): UserAuthorizationToken = UserAuthorizationTokenValue(value)
    }
}

private data class UserAuthorizationTokenValue(private val value: String) : UserAuthorizationToken {
    override fun value(): String = value
}
