/*
 * Tests UserImpl against an in-process server that returns `stored` as the user's details on GET,
 * and replaces it with the request body on PUT before echoing it back. So a read, an update and a
 * re-read all go through the same JSON. The details' client options reach two consumers, the
 * listener lambda and a list of ClientOptionsListeners, and both append to `options`. The token
 * storage keeps nothing. `call` turns each callback request into a blocking result.
 */
package com.zalririx.sdk.internal

import com.sun.net.httpserver.HttpServer
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.user.UserDetails
import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** The user's details are read from the server, with their client options, and stored back changed. */
class UserImplTest {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val okHttp = OkHttpClient()
    /**
     * trimMargin strips each line up to its | but keeps the line breaks, which JSON allows between
     * tokens.
     */
    private var stored = """{"firstName":"Ada","lastName":"Muster","phone":"+41791234567","language":"de",
        |"financeEmail":"ada@example.org","acceptedGtcs":{"acceptedAt":"2024-03-01T10:00:00Z","version":"3","md5":"abc"},
        |"notificationPhone":"+41790000000","defaultClassLevel":"2","clientOptions":["ble"]}""".trimMargin()
    /**
     * Entries are prefixed by the consumer that received them, so their order shows the order of
     * calls.
     */
    private val options = mutableListOf<String>()

    private val user by lazy {
        server.createContext("/v2/users/me") { exchange ->
            if (exchange.requestMethod == "PUT") stored = exchange.requestBody.readBytes().decodeToString()
            val bytes = stored.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        val retrofit = startRetrofit(server, okHttp)
        UserImpl(
            UserHttpAdapterImpl(retrofit),
            object : TokenStorage() {
                override fun saveToken(token: ZalririxAuthorizationToken, expiresAt: Instant) {}
                override fun loadToken(): ZalririxAuthorizationToken? = null
                override fun clearToken(notify: Boolean) {}
            },
            { list -> options += list.map { "listener ${it.value()}" } },
            listOf(ClientOptionsListener { list -> options += list.map { "station ${it.value()}" } })
        )
    }

    @After
    fun stop() {
        server.stop(0)
        okHttp.dispatcher.executorService.shutdown()
        okHttp.connectionPool.evictAll()
    }

    /**
     * The call blocks for up to 10 s. A failure yields null, which the test's !! turns into an
     * exception.
     */
    private fun call(request: (HttpCallback<UserDetails>) -> Unit): UserDetails? {
        val result = CompletableFuture<UserDetails?>()
        request(object : HttpCallback<UserDetails>() {
            override fun onSuccess(response: UserDetails) { result.complete(response) }
            override fun onFailure(errorResponse: ErrorResponseInternal) { result.complete(null) }
        })
        return result.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun detailsAreReadAndAPhoneNumberIsStored() {
        val details = call { user.getUserDetails(it) }!!
        assertEquals(listOf("Ada", "+41791234567", "de", "ada@example.org", "3", "2"), listOf(
            details.firstName(), details.phone(), details.language()?.languageTag,
            details.financeEmail()?.value, details.acceptedGtcs()?.version(), details.defaultClassLevel()?.stringValue
        ))
        // The listener gets the option first, then the station listener; each receives the one
        // option "ble".
        assertEquals(listOf("listener ble", "station ble"), options)

        // Every field is copied from what was read, except the phone and the notification phone,
        // which both get the new number.
        val update = UserDetails.Update(
            details.firstName(), details.lastName(), "+41795550000", details.dateOfBirth(), details.language(),
            details.financeEmail(), details.acceptedGtcs(), details.acceptedPp(), "+41795550000", details.defaultClassLevel()
        )
        val updated = call { user.updateUserDetails(update, it) }!!
        // lastName survives the update only because the copy carried it along.
        assertEquals(listOf("+41795550000", "+41795550000", "Muster"), listOf(updated.phone(), updated.notificationPhone(), updated.lastName()))
        assertEquals(details.acceptedGtcs(), updated.acceptedGtcs())
        // The accepted terms survive both the PUT echo and a fresh GET.
        assertEquals(details.acceptedGtcs(), call { user.getUserDetails(it) }!!.acceptedGtcs())
    }
}
