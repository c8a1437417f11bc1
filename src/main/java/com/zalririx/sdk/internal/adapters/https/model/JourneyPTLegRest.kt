/*
 * REST model for a public transport leg, holding route details and its timed stations, usable
 * directly as the domain JourneyPTLeg.
 */
package com.zalririx.sdk.internal.adapters.https.model

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.journey.v3.JourneyPTLeg
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@SerialName(JourneyPTLegRest.TYPE)
@Serializable
internal data class JourneyPTLegRest(
    @Keep
    override val routeInfo: RouteInfoRest,
    @Keep
    override val stations: List<TimedStationRest>
) : JourneyLegRest(), JourneyPTLeg {

    /**
     * This returns the same constant as the serial name, and because it has no backing field it is
     * not serialized itself.
     */
    override val type: String
        get() = TYPE

    companion object {
        const val TYPE = "PT"
    }
}
