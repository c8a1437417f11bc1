/*
 * A payment profile: its id, name and tags, bound to one billing account.
 */
package com.zalririx.sdk.api.domains.user.payment

import com.zalririx.sdk.api.domains.Tag

interface PaymentProfile {
    fun id(): PaymentProfileId
    fun billingAccount(): BillingAccount
    fun name(): PaymentProfileName
    fun tags(): Set<Tag>
}
