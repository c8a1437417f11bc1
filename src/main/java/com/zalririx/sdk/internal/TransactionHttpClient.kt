/*
 * Fetches transactions through Retrofit. A single transaction is decoded by Retrofit's own
 * converters into Transaction. A page arrives as a raw ResponseBody and is decoded by
 * DeserializingCallback with TransactionSerializers.pageSerializer before reaching the
 * PagedHttpCallback. Both requests run asynchronously through enqueue.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.invoice.Transaction
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

class TransactionHttpClient(authorized: Retrofit) : TransactionClient {

    /**
     * Built from the given Retrofit, so both relative paths resolve against its base URL and share
     * its client.
     */
    private val api = authorized.create(TransactionEndpoints::class.java)

    override fun fetchTransactionPage(page: Page, callback: PagedHttpCallback<Transaction>) {
        api
            .getTransactions(page.items(), page.after())
            .enqueue(DeserializingCallback(callback, TransactionSerializers.pageSerializer))
    }

    override fun fetchTransaction(transactionId: String, callback: HttpCallback<Transaction>) {
        api.getTransaction(transactionId).enqueue(callback)
    }

    interface TransactionEndpoints {

        @GET("v2/users/me/transactions")
        fun getTransactions(@Query("items") items: Int, @Query("after") after: String?): Call<ResponseBody>

        @GET("v2/users/me/transactions/{transactionId}")
        fun getTransaction(@Path("transactionId") transactionId: String): Call<Transaction>
    }
}
