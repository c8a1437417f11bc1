package com.zalririx.sdk.api.oidc

import com.zalririx.sdk.api.domains.Instant

/**
 * When the token that a validation gave expires.
 */
data class TokenExpiry(val expiresAt: Instant)
