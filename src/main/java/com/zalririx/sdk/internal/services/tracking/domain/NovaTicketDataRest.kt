/*
 * Serializable NovaTicketData with one nullable string read from the JSON key "data"; data()
 * returns it unchanged, null included.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.NovaTicketData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("nova")
@Serializable
data class NovaTicketDataRest(@SerialName("data") val data: String?) : NovaTicketData {
  override fun data() = data
}
