package com.zalririx.sdk.api.domains.invoice

/**
 * A transaction of the user's account, fetched a page at a time or by its id.
 */
interface Transaction {
    fun transactionId(): String
}
