/*
 * Decodes a pass tagged "halfFare" and serves it as the public HalfFarePass, with tariff, class
 * level and validity passed through as decoded.
 */
package com.zalririx.sdk.internal.adapters.json.pass

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.InstantSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zalririx.sdk.api.domains.pass.HalfFarePass
import com.zalririx.sdk.api.domains.user.ClassLevel

/**
 * The three timestamps are read by InstantSerializer; validTo is the only one that may be null.
 */
@Serializable
@SerialName("halfFare")
internal data class HalfFarePassRest(
    val id: String,
    val tariffId: String,
    val classLevel: ClassLevel,
    @Serializable(with = InstantSerializer::class) val validFrom: Instant,
    @Serializable(with = InstantSerializer::class) val validTo: Instant?,
    @Serializable(with = InstantSerializer::class) val createdAt: Instant,
) : PassRest, HalfFarePass {
    override fun id(): String = id
    /**
     * tariffId2 returns the tariffId field.
     */
    override fun tariffId2(): String = tariffId
    override fun classLevel(): ClassLevel = classLevel
    override fun validFrom(): Instant = validFrom
    override fun validTo(): Instant? = validTo
    override fun createdAt(): Instant = createdAt
}
