/*
 * Serializable AdditionalInfo.Sncb with three non-null strings, a ticket number and short and long
 * SMS codes, named "sncb" in polymorphic JSON.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.AdditionalInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("sncb")
@Serializable
data class Sncb(
  override val ticketNumber: String,
  override val shortSmsCode: String,
  override val longSmsCode: String,
) : AdditionalInfo.Sncb
