package com.zalririx.sdk.api.domains

import kotlinx.serialization.Serializable

/**
 * A calendar date as ISO 8601 text (such as a companion's date of birth, "2001-04-30"). Inline, so it
 * serializes as the bare string.
 */
@JvmInline
@Serializable
value class ISO8601Date(val value: String)
