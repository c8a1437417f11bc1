/*
 * REST model for a journey leg not made on public transport, handled by kotlinx.serialization and
 * usable directly as the domain JourneyNonPTLeg; both times go through InstantSerializer2.
 */
package com.zalririx.sdk.internal.adapters.https.model

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.journey.v3.JourneyNonPTLeg
import com.zalririx.sdk.api.domains.journey.v3.NonPTTransportType
import com.zalririx.sdk.internal.InstantSerializer2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@SerialName(JourneyNonPTLegRest.TYPE)
@Serializable
internal data class JourneyNonPTLegRest(
    @Keep
    @Serializable(with = InstantSerializer2::class)
    override val startTime: Instant,
    @Keep
    @Serializable(with = InstantSerializer2::class)
    override val endTime: Instant,
    @Keep
    override val transportType: NonPTTransportType
) : JourneyLegRest(), JourneyNonPTLeg {

    /**
     * This getter has no backing field, so the serializer does not write it, and it returns the
     * serial name's constant, so the two always match.
     */
    override val type: String
        get() = TYPE

    companion object {
        const val TYPE = "NonPT"
    }
}
