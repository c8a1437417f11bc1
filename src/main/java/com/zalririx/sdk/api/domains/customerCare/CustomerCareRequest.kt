package com.zalririx.sdk.api.domains.customerCare

import com.zalririx.sdk.api.domains.user.Email

/** A request to customer care: a general one, one about a journey, or a forgotten check-out. */
sealed class CustomerCareRequest {

    data class Generic(
        val subject: String,
        val email: Email,
        val comment: String,
        val partnerData: Map<String, String> = emptyMap(),
    ) : CustomerCareRequest()

    data class JourneyRelated(
        val subject: String,
        val journeyId: String,
        val email: Email,
        val comment: String,
        val partnerData: Map<String, String> = emptyMap(),
    ) : CustomerCareRequest()

    /** The journey was not checked out: only the stations to keep stay on it. */
    data class ForgottenCheckout(
        val journeyId: String,
        val stationIdsToKeep: List<String>,
        val email: Email,
        val comment: String? = null,
        val partnerData: Map<String, String> = emptyMap(),
    ) : CustomerCareRequest()
}
