/*
 * Tests TransactionHttpClient against one server context. The base path answers with a list of
 * transactions, and any deeper path answers with one transaction whose id is the last path
 * segment. The client is built lazily, so the context is registered on the first use of `client`.
 * Every request URI is recorded in `asked` so the test can check the query a page produces.
 */
package com.zalririx.sdk.internal

import com.sun.net.httpserver.HttpServer
import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.invoice.Transaction
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** The user's transactions are fetched a page at a time from the server, or one by its id. */
class TransactionHttpClientTest {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val okHttp = OkHttpClient()
    private val asked = mutableListOf<String>()

    /**
     * Registering the context and starting Retrofit both happen on the first access of `client`.
     */
    private val client by lazy {
        server.createContext("/v2/users/me/transactions") { exchange ->
            asked += exchange.requestURI.toString()
            val bytes = when (exchange.requestURI.path) {
                "/v2/users/me/transactions" -> """[{"id":"t1","amount":42000},{"id":"t2"}]"""
                else -> """{"id":"${exchange.requestURI.path.substringAfterLast('/')}"}"""
            }.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        TransactionHttpClient(startRetrofit(server, okHttp))
    }

    @After
    fun stop() {
        server.stop(0)
        // Shutting down OkHttp's dispatcher threads and evicting pooled connections keeps them
        // from outliving the test.
        okHttp.dispatcher.executorService.shutdown()
        okHttp.connectionPool.evictAll()
    }

    @Test
    fun aPageOfTransactionsAndOneTransactionAreDecoded() {
        val page = CompletableFuture<List<String>>()
        // Page.create(2, "t0") becomes the query items=2&after=t0, as the last assertion checks.
        client.fetchTransactionPage(Page.create(2, "t0"), object : PagedHttpCallback<Transaction>() {
            override fun onSuccess(response: List<Transaction>) { page.complete(response.map { it.transactionId() }) }
            // A failure completes the future with its status, so it shows in the assertion rather
            // than as a timeout.
            override fun onFailure(errorResponse: ErrorResponseInternal) { page.complete(listOf("failed ${errorResponse.status}")) }
        })
        assertEquals(listOf("t1", "t2"), page.get(10, TimeUnit.SECONDS))

        val one = CompletableFuture<String>()
        client.fetchTransaction("t2", object : HttpCallback<Transaction>() {
            override fun onSuccess(response: Transaction) { one.complete(response.transactionId()) }
            override fun onFailure(errorResponse: ErrorResponseInternal) { one.complete("failed ${errorResponse.status}") }
        })
        assertEquals("t2", one.get(10, TimeUnit.SECONDS))
        // The page request comes first, then the single transaction.
        assertEquals(listOf("/v2/users/me/transactions?items=2&after=t0", "/v2/users/me/transactions/t2"), asked)
    }
}
