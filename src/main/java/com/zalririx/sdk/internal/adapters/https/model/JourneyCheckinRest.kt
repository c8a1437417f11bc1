/*
 * REST model of a journey check-in carrying only its timestamp, serialized through
 * InstantSerializer2 and protected from shrinking by the Keep annotations.
 */
package com.zalririx.sdk.internal.adapters.https.model

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.journey.v3.JourneyCheckin
import com.zalririx.sdk.internal.InstantSerializer2
import kotlinx.serialization.Serializable

@Serializable
@Keep
internal data class JourneyCheckinRest(
    @Keep
    @Serializable(with = InstantSerializer2::class)
    override val timestamp: Instant
) : JourneyCheckin
