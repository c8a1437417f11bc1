/*
 * Holds the authorization token and its expiry time, decoded from an HTTPS authentication
 * response.
 */
package com.zalririx.sdk.internal.adapters.https.model

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.internal.InstantSerializer2
import com.zalririx.sdk.internal.UserAuthorizationTokenSerializer
import kotlinx.serialization.Serializable

/**
 * Each field names its own serializer, so those serializer classes set the wire format of the
 * token and timestamp.
 */
@Serializable
internal data class AuthResponse(
    @Serializable(with = UserAuthorizationTokenSerializer::class)
    val token: UserAuthorizationToken,
    @Serializable(with = InstantSerializer2::class)
    val expiresAt: Instant,
)
