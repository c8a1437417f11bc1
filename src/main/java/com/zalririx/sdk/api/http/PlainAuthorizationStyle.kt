package com.zalririx.sdk.api.http

import kotlinx.serialization.Serializable

/**
 * Indicate that authorization is a token set and never changes afterwards.
 */
@Serializable
data class PlainAuthorizationStyle(
    override val type: String = "plain"
): AuthorizationStyle
