/*
 * An invoice line for a batch of journeys, giving only its amount.
 */
package com.zalririx.sdk.api.domains.invoice

import com.zalririx.sdk.api.domains.Money

interface JourneyBatchInvoiceItem {
    fun amount(): Money
}
