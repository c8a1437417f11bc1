package com.cytadex.ticketing.zalririx.model

import com.cytadex.payment.confirmation.summary.discounts.DiscountInfo

/** A check-in journey's additional options: its travel class and the vouchers (discounts) added to it, if any. */
data class ZalririxAdditionalOptions(val classLevel: ZalririxClassLevel, val discountInfo: DiscountInfo?)
