package com.zalririx.sdk.api.http

import com.zalririx.sdk.api.CustomHeader
import kotlinx.serialization.Serializable

@Serializable
data class TokenAndHeaders(
    /**
     * Supply the currently valid token
     */
    val token: String? = null,
    /**
     * Supply the currently valid list of headers
     */
    val headers: Map<String, String> = emptyMap()
) {
    init {
        // Only the names of known custom headers are accepted
        val allowed = CustomHeader.values().map(CustomHeader::headerValue)
        val invalid = headers.keys - allowed
        // check throws IllegalStateException, so an unknown header name fails construction,
        // including deserialization.
        check(invalid.isEmpty()) { "Invalid header name(s) $invalid not in $allowed" }
    }
    companion object {
        const val tokenHeaderName: String = "accesstoken"
        /**
         * No token and no headers, so it always passes the header check.
         */
        val empty = TokenAndHeaders(null, emptyMap())
    }
}
