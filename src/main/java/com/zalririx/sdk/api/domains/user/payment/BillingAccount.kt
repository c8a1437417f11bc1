/*
 * Defines the billing account contract and two companion factories that both build the internal
 * REST implementation. Each factory rebuilds the owner as an OwnerInfoRest from the given owner's
 * payment methods rather than storing the passed object.
 */
package com.zalririx.sdk.api.domains.user.payment

import com.zalririx.sdk.api.domains.Tag
import com.zalririx.sdk.internal.domains.user.payment.BillingAccountRest
import com.zalririx.sdk.internal.domains.user.payment.OwnerInfoRest

interface BillingAccount {
    /**
     * Nullable, though both factories below always supply an owner.
     */
    fun ownerInfo(): OwnerInfo?
    fun insolvent(): Boolean
    fun name(): BillingAccountName
    fun tags(): Set<Tag>

    companion object {
        // Starts a new account as not insolvent and with an empty tag set.
        fun create(ownerInfo: OwnerInfo, name: BillingAccountName): BillingAccount =
            BillingAccountRest(
                ownerInfo = OwnerInfoRest(ownerInfo.paymentMethods()),
                insolvent = false,
                name = name,
                tags = setOf(),
            )

        fun create(
            ownerInfo: OwnerInfo,
            insolvent: Boolean,
            name: BillingAccountName,
            tags: Set<Tag>,
        ): BillingAccount =
            BillingAccountRest(
                ownerInfo = OwnerInfoRest(ownerInfo.paymentMethods()),
                insolvent = insolvent,
                name = name,
                tags = tags,
            )
    }
}
