package com.zalririx.sdk.api.services.tracking.domain

/**
 * A token that proves the journey's ticket.
 */
interface TravelToken {
    interface StringCode : TravelToken {
        val data: String
    }
}
