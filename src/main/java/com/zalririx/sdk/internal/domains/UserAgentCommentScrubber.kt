package com.zalririx.sdk.internal.domains

/**
 * Drops what would end or escape a User-Agent comment: parentheses, backslashes and control
 * characters.
 */
internal object UserAgentCommentScrubber {
    fun scrub(value: String): String =
        value.filter { it != '(' && it != ')' && it != '\\' && !it.isISOControl() }
}
