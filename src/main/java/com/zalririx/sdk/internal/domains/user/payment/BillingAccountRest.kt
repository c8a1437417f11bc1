/*
 * Serializable REST model of a billing account, answering each BillingAccount accessor with the
 * matching decoded property.
 */
package com.zalririx.sdk.internal.domains.user.payment

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

import com.zalririx.sdk.api.domains.Tag
import com.zalririx.sdk.api.domains.user.payment.BillingAccount
import com.zalririx.sdk.api.domains.user.payment.BillingAccountName
import com.zalririx.sdk.api.domains.user.payment.OwnerInfo

@Serializable
internal data class BillingAccountRest(
    val ownerInfo: OwnerInfoRest?,
    val insolvent: Boolean = false,
    // Interface types: serializers come from the serializers module, falling back to polymorphic
    @Contextual
    val name: BillingAccountName,
    val tags: Set<@Contextual Tag>,
) : BillingAccount {
    /**
     * Returns the REST type widened to OwnerInfo, null when the payload carried null.
     */
    override fun ownerInfo(): OwnerInfo? = ownerInfo
    override fun insolvent(): Boolean = insolvent
    override fun name(): BillingAccountName = name
    override fun tags(): Set<Tag> = tags
}
