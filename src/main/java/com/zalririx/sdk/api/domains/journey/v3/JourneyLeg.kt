package com.zalririx.sdk.api.domains.journey.v3

/**
 * One leg of a journey; [type] tells the kinds of leg apart.
 */
interface JourneyLeg {
    val type: String
}
