/*
 * Holds server info decoded from JSON: client compatibility, the server time read with
 * InstantSerializer2, and several URLs, with only time declared non-nullable.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.InstantSerializer2
import kotlinx.serialization.Serializable

@Serializable
data class InfoRest(
  val clientCompatibility: CompatibilityRest?,
  @Serializable(with = InstantSerializer2::class) val time: Instant,
  val downloadPageUrl: String?,
  val gtcMetaUrl: String?,
  val ppMetaUrl: String?,
  val wrwMetaUrl: String?,
)
