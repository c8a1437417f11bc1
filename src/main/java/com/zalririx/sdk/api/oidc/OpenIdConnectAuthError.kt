package com.zalririx.sdk.api.oidc

/**
 * An error of the OpenID Connect token exchange.
 */
interface OpenIdConnectAuthError {
    /** The kinds of error, with the code the STS error responses use. */
    enum class Type(val rawValue: String) {
        NETWORK_ERROR("network_error"),
        UNKNOWN_ERROR("unknown_error")
    }
}
