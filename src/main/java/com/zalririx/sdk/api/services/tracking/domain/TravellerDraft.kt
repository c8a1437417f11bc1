/*
 * Defines a closed set of serializable traveller kinds, each identified in serialized form by its
 * serial name; every kind except User carries a string id.
 */
package com.zalririx.sdk.api.services.tracking.domain

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class TravellerDraft {
    /**
     * User is a singleton object with no fields, so only its serial name identifies it.
     */
    @SerialName("user")
    @Serializable
    object User : TravellerDraft()

    @SerialName("human")
    @Serializable
    data class Human(@Keep val id: String) : TravellerDraft()

    @SerialName("dog")
    @Serializable
    data class Dog(@Keep val id: String) : TravellerDraft()

    @SerialName("bike")
    @Serializable
    data class Bike(@Keep val id: String) : TravellerDraft()
}
