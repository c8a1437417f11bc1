/*
 * Serializable AdditionalInfo.StringCode holding one non-null short code, named "stringCode" when
 * serialized polymorphically.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.AdditionalInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("stringCode")
@Serializable
data class StringCode(override val shortCode: String) : AdditionalInfo.StringCode
