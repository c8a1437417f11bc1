/*
 * Serializable record of one sold ticket: optional external id, price, sale time and zone ids.
 */
package com.zalririx.sdk.api.domains.journey

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.Money
import com.zalririx.sdk.internal.InstantSerializer2
import kotlinx.serialization.Serializable

@Serializable
data class SoldTicket(
    @Keep val extId: String?,
    @Keep val price: Money,
    @Keep @Serializable(with = InstantSerializer2::class) val soldAt: Instant,
    @Keep val zoneIds: List<String>
)
