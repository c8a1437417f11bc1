/*
 * Carries one voucher entry of an invoice for kotlinx.serialization and serves it through
 * VoucherInvoiceItem, each accessor returning its stored property; voucher and campaign fields may
 * be null.
 */
package com.zalririx.sdk.internal.domains.invoice

import com.zalririx.sdk.api.domains.Money
import com.zalririx.sdk.api.domains.invoice.VoucherInvoiceItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic serialization, "voucher" is the type tag matched to this class.
 */
@Serializable
@SerialName("voucher")
internal data class VoucherInvoiceItemRest(
    val amount: Money,
    val voucherId: String?,
    val campaignId: String?,
    val campaignName: String?
) :
    VoucherInvoiceItem {
    override fun voucherId(): String? {
        return this.voucherId

    }

    override fun amount(): Money {
        return this.amount
    }

    override fun campaignId(): String? {
        return this.campaignId

    }

    override fun campaignName(): String? {
        return this.campaignName
    }
}
