/*
 * Models companion payloads as a sealed hierarchy that kotlinx.serialization encodes
 * polymorphically, where each subtype's SerialName is its type discriminator value. Every concrete
 * companion has an id, a display name and passes read through PassListSerializer.
 */
package com.zalririx.sdk.internal.adapters.https.model

import com.zalririx.sdk.api.domains.ISO8601Date
import com.zalririx.sdk.internal.PassListSerializer
import com.zalririx.sdk.internal.adapters.json.pass.PassRest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal sealed interface CompanionRest {
    /**
     * Only Human has personal details, and they are nullable, so a JSON null in them decodes.
     */
    @Serializable
    @SerialName("human")
    data class Human(
        val id: String,
        val displayName: String,
        @Serializable(with = PassListSerializer::class) val passes: List<PassRest>,
        val dateOfBirth: ISO8601Date?,
        val firstName: String?,
        val lastName: String?,
    ) : CompanionRest

    @Serializable
    @SerialName("bike")
    data class Bike(
        val id: String,
        val displayName: String,
        @Serializable(with = PassListSerializer::class) val passes: List<PassRest>,
    ) : CompanionRest

    @Serializable
    @SerialName("dog")
    data class Dog(
        val id: String,
        val displayName: String,
        @Serializable(with = PassListSerializer::class) val passes: List<PassRest>,
    ) : CompanionRest

    /**
     * Without SerialName, this object's discriminator is its fully qualified class name.
     */
    @Serializable
    object UnknownType : CompanionRest
}
