/*
 * Decodes a pass tagged "swissPass" into the public SwissPass, identified by a CkmNumber rather
 * than a tariff id.
 */
package com.zalririx.sdk.internal.adapters.json.pass

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.InstantSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zalririx.sdk.api.domains.pass.SwissPass
import com.zalririx.sdk.api.domains.pass.swisspass.CkmNumber
import com.zalririx.sdk.api.domains.user.ClassLevel

/**
 * ckmNumber is decoded straight into a CkmNumber, and the timestamps go through InstantSerializer.
 * Of those three, only validTo may be null.
 */
@Serializable
@SerialName("swissPass")
internal data class SwissPassRest(
    val id: String,
    val ckmNumber: CkmNumber,
    val classLevel: ClassLevel,
    @Serializable(with = InstantSerializer::class) val validFrom: Instant,
    @Serializable(with = InstantSerializer::class) val validTo: Instant?,
    @Serializable(with = InstantSerializer::class) val createdAt: Instant,
) : PassRest, SwissPass {
    override fun id(): String = id
    /**
     * Returned as decoded, with no further check here.
     */
    override fun ckmNumber(): CkmNumber = ckmNumber
    override fun classLevel(): ClassLevel = classLevel
    override fun validFrom(): Instant = validFrom
    override fun validTo(): Instant? = validTo
    override fun createdAt(): Instant = createdAt
}
