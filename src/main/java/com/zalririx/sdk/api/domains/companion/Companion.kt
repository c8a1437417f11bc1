package com.zalririx.sdk.api.domains.companion

import com.zalririx.sdk.api.domains.ISO8601Date
import com.zalririx.sdk.api.domains.pass.Pass

/**
 * Someone or something the user travels with, as the server keeps it under [id]: a person, a bike
 * or a dog, each with its passes.
 */
sealed interface Companion {
    val id: String
    val displayName: String
    val passes: List<Pass>

    data class Human(
        override val id: String,
        override val displayName: String,
        override val passes: List<Pass>,
        val dateOfBirth: ISO8601Date?,
        val firstName: String?,
        val lastName: String?,
    ) : Companion

    data class Bike(override val id: String, override val displayName: String, override val passes: List<Pass>) : Companion

    data class Dog(override val id: String, override val displayName: String, override val passes: List<Pass>) : Companion
}
