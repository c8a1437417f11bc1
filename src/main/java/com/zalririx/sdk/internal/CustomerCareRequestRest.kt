/*
 * Models customer care requests as a sealed set of serializable variants, so kotlinx.serialization
 * can encode any of them polymorphically, tagging each with the name from its SerialName
 * annotation rather than its Kotlin class name.
 */
package com.zalririx.sdk.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zalririx.sdk.internal.services.customerCare.domain.CustomerCareRequestRest")
internal sealed interface CustomerCareRequestRest {
    @Serializable
    @SerialName("journeyRelated")
    data class JourneyRelated(
        val subject: String,
        val journeyId: String,
        val email: String,
        val comment: String,
        val partnerData: Map<String, String>,
    ) : CustomerCareRequestRest

    /**
     * Unlike the other variants, this one has no subject, and its comment is optional, defaulting
     * to null.
     */
    @Serializable
    @SerialName("forgottenCheckout")
    data class ForgottenCheckout(
        val journeyId: String,
        val stationsToKeep: List<String>,
        val email: String,
        val comment: String? = null,
        val partnerData: Map<String, String>,
    ) : CustomerCareRequestRest

    @Serializable
    @SerialName("generic")
    data class Generic(
        val subject: String,
        val email: String,
        val comment: String,
        val partnerData: Map<String, String>,
    ) : CustomerCareRequestRest
}
