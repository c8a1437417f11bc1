/*
 * Models a companion update as a kotlinx.serialization sealed hierarchy, where each subtype's
 * SerialName becomes the discriminator value that tells the decoder which kind of companion the
 * payload describes.
 */
package com.zalririx.sdk.internal.adapters.https.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal sealed interface UpdateCompanionRest {
    /**
     * Every subtype overrides id, so callers can read the target id without matching on the kind.
     */
    val id: String

    @Serializable
    @SerialName("dog")
    data class Dog(override val id: String, val displayName: String) : UpdateCompanionRest

    @Serializable
    @SerialName("bike")
    data class Bike(override val id: String, val displayName: String) : UpdateCompanionRest

    @Serializable
    @SerialName("human")
    data class Human(
        override val id: String,
        val firstName: String?,
        val lastName: String?,
        val dateOfBirth: String?
    ) : UpdateCompanionRest
}
