package com.zalririx.sdk.internal.domains

/**
 * Keeps only the characters an HTTP token may hold (RFC 7230 tchar), so the text can stand as a
 * User-Agent product name or version.
 */
internal object UserAgentProductScrubber {
    private const val SYMBOLS = "!#$%&'*+-.^_`|~"

    fun scrub(value: String): String =
        value.filter { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' || it in SYMBOLS }
}
