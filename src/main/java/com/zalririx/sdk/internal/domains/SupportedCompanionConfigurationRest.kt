/*
 * Serializable companion configuration that maps same-named JSON keys and holds a type, a
 * companion limit and ConfigRequirement values for each field.
 */
package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.api.domains.ConfigRequirement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Passes is non-null, while dateOfBirth, firstName and lastName may decode as null.
 */
@Serializable
internal data class SupportedCompanionConfigurationRest(
    @SerialName("type")
    val type: String,
    @SerialName("maximumCompanions")
    val maximumCompanions: Int,

    @SerialName("passes")
    val passes: ConfigRequirement,
    @SerialName("dateOfBirth")
    val dateOfBirth: ConfigRequirement?,
    @SerialName("firstName")
    val firstName: ConfigRequirement?,
    @SerialName("lastName")
    val lastName: ConfigRequirement?,
)
