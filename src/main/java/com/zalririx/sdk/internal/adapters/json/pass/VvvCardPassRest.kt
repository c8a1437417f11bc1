/*
 * Decodes a pass tagged "vvvCard" into the public VvvCardPass. It has no tariff or class level,
 * and it carries an optional user image, a pass number and subscriptions.
 */
package com.zalririx.sdk.internal.adapters.json.pass

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.InstantSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zalririx.sdk.api.domains.ImageId
import com.zalririx.sdk.api.domains.pass.VvvCardPass

@Serializable
@SerialName("vvvCard")
internal data class VvvCardPassRest(
    val id: String,
    @Serializable(with = InstantSerializer::class) val validFrom: Instant,
    @Serializable(with = InstantSerializer::class) val validTo: Instant?,
    @Serializable(with = InstantSerializer::class) val createdAt: Instant,
    val userImageId: ImageId?,
    val passNumber: String,
    val subscriptions: List<String>,
) : PassRest, VvvCardPass {
    override fun id(): String = id
    override fun validFrom(): Instant = validFrom
    override fun validTo(): Instant? = validTo
    override fun createdAt(): Instant = createdAt
    override fun userImageId(): ImageId? = userImageId
    /**
     * The JSON key is passNumber, while the public accessor is number().
     */
    override fun number(): String = passNumber
    /**
     * dominoNames() reports the decoded subscriptions list as it is, in server order.
     */
    override fun dominoNames(): List<String> = subscriptions
}
