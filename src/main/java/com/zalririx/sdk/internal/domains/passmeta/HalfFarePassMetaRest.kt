/*
 * A singleton with no fields: decoding the "halfFare" discriminator yields this one
 * HalfFarePassMeta instance.
 */
package com.zalririx.sdk.internal.domains.passmeta

import com.zalririx.sdk.api.domains.pass.HalfFarePassMeta
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("halfFare")
internal object HalfFarePassMetaRest : HalfFarePassMeta
