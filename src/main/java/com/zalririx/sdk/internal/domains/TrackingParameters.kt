/*
 * Serializable tracking settings holding one boolean under the key hasExtent.
 */
package com.zalririx.sdk.internal.domains

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrackingParameters(
    @SerialName("hasExtent")
    val hasExtent: Boolean
)
