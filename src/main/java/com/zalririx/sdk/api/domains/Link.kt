/*
 * Serializable link whose label is serialized under "displayLabel"; both fields are optional.
 */
package com.zalririx.sdk.api.domains

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class Link(@SerialName("displayLabel") val label: String?, val url: String?)
