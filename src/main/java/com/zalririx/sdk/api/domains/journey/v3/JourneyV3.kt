package com.zalririx.sdk.api.domains.journey.v3

/**
 * A journey of the user's history, made of its legs.
 */
interface JourneyV3 {
    val legs: List<JourneyLeg>

    /**
     * A pass that the journey was travelled on.
     */
    interface Pass
}
