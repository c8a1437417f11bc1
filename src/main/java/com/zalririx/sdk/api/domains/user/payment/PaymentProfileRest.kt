/*
 * Holds a payment profile as a serializable value and returns its stored fields through the
 * PaymentProfile accessor methods.
 */
package com.zalririx.sdk.api.domains.user.payment

import com.zalririx.sdk.api.domains.Tag
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class PaymentProfileRest(
        @Contextual val id: PaymentProfileId,
        @Contextual val billingAccount: BillingAccount,
        val tags: Set<@Contextual Tag>,
        @Contextual val name: PaymentProfileName,
) : PaymentProfile {
    override fun billingAccount(): BillingAccount = this.billingAccount
    override fun id(): PaymentProfileId = this.id
    override fun name(): PaymentProfileName = this.name
    override fun tags(): Set<Tag> = this.tags
}
