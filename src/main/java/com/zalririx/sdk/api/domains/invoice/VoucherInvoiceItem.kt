/*
 * A voucher's invoice line; the voucher and campaign fields are nullable and may be absent.
 */
package com.zalririx.sdk.api.domains.invoice

import com.zalririx.sdk.api.domains.Money

interface VoucherInvoiceItem {
    fun amount(): Money
    fun voucherId(): String?
    fun campaignId(): String?
    fun campaignName(): String?
}
