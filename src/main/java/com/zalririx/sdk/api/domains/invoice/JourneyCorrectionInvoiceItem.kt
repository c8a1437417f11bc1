/*
 * An invoice line that corrects a journey: its amount and when it was corrected.
 */
package com.zalririx.sdk.api.domains.invoice

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.Money

interface JourneyCorrectionInvoiceItem {
    fun amount(): Money
    fun correctedAt(): Instant
}
