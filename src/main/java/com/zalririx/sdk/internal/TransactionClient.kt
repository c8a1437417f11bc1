/*
 * Transactions are fetched a page at a time into a PagedHttpCallback, or singly by id into an
 * HttpCallback.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.invoice.Transaction
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback

/** The transaction endpoints; results reach the given callback. */
interface TransactionClient {
    /**
     * The Page argument selects which slice of the transactions comes back.
     */
    fun fetchTransactionPage(page: Page, callback: PagedHttpCallback<Transaction>)

    fun fetchTransaction(transactionId: String, callback: HttpCallback<Transaction>)
}
