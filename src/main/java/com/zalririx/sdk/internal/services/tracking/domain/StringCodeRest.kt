/*
 * Serializable TravelToken.StringCode wrapping one non-null data string; "stringCode" is the type
 * name written into and read from polymorphic JSON.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.TravelToken
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@SerialName("stringCode")
@Serializable
@JsonClassDiscriminator("tokenType")
data class StringCodeRest(override val data: String) : TravelToken.StringCode
