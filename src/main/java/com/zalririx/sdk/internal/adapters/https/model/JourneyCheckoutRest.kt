/*
 * Serializable REST model of a journey checkout that can be handed out directly as the domain
 * JourneyCheckout; both instants are encoded and decoded through InstantSerializer2.
 */
package com.zalririx.sdk.internal.adapters.https.model

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.journey.v3.JourneyCheckout
import com.zalririx.sdk.api.domains.journey.v3.JourneyCheckoutReason
import com.zalririx.sdk.internal.InstantSerializer2
import kotlinx.serialization.Serializable

/**
 * Keep on the class and on each property stops code shrinking from removing or renaming what the
 * serializer reads.
 */
@Keep
@Serializable
internal data class JourneyCheckoutRest(
    @Keep
    override val reason: JourneyCheckoutReason,

    @Keep
    @Serializable(with = InstantSerializer2::class)
    override val timestamp: Instant,

    @Keep
    @Serializable(with = InstantSerializer2::class)
    override val trackerClosedAt: Instant
) : JourneyCheckout
