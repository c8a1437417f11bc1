/*
 * Drives the SDK's customer-care call through real OkHttp and Retrofit clients against a loopback
 * HttpServer. The server's handler records three request headers of each call and answers with
 * whatever `status` holds. `customerCare` registers that handler, starts the server and builds the
 * provider with the interceptors a test passes. It must therefore be called once per test, after
 * any other contexts are added. `retrofit` keeps every client it builds, so `stop` can shut down
 * their threads and pooled connections along with the server.
 */
package com.zalririx.sdk.internal

import com.sun.net.httpserver.HttpServer
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.customerCare.CustomerCareRequest
import com.zalririx.sdk.api.domains.customerCare.CustomerCareResult
import com.zalririx.sdk.api.domains.user.Email
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken
import com.zalririx.sdk.api.http.OpenIdConnectAuthorizationStyle
import com.zalririx.sdk.api.oidc.ClientId
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken
import com.zalririx.sdk.internal.domains.AppDomain
import com.zalririx.sdk.internal.domains.AppName
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit

/**
 * The SDK's authorized requests carry the signed-in user's token; a refused token signs the user
 * out, and an expired OpenID Connect token is refreshed at the token service first.
 */
@RunWith(RobolectricTestRunner::class)
class AuthorizedRequestTest {

    /**
     * Port 0 lets the system pick a free port. The socket is bound at creation, so `baseUrl`
     * already has its real port before `start` is called, which lets the second test build its
     * token-service client first.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val preferences = SharedPreferencesProvider(RuntimeEnvironment.getApplication())
    /**
     * One map per request the handler saw, keyed by header name. A header the request lacked maps
     * to null, which the first assertion relies on for `Authorization`.
     */
    private val received = mutableListOf<Map<String, String?>>()
    /**
     * Status the handler answers with. A test may change it between calls, as the first test does
     * with 401 to have the token refused.
     */
    private var status = 201
    private val clients = mutableListOf<OkHttpClient>()
    private val baseUrl get() = "http://127.0.0.1:${server.address.port}/"
    private val request = CustomerCareRequest.ForgottenCheckout("journey-1", listOf("8503000"), Email("a@b.ch"), "left the train")

    private fun customerCare(vararg interceptors: Interceptor): CustomerCareProviderImpl {
        server.createContext("/v1/customerCare/requests") { exchange ->
            received += listOf("accesstoken", "Authorization", "X-Partner").associateWith { exchange.requestHeaders.getFirst(it) }
            // A length of -1 sends no response body, so the provider sees only the status code.
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
        }
        server.start()
        return CustomerCareProviderImpl(CustomerCareClient(retrofit(baseUrl, *interceptors)))
    }

    private fun retrofit(url: String, vararg interceptors: Interceptor): Retrofit {
        // Interceptors are added in the order given, so in the first test the auth interceptor
        // runs before the custom-headers one.
        val client = OkHttpClient.Builder().apply { interceptors.forEach { addInterceptor(it) } }.build()
        clients += client
        return Retrofit.Builder().baseUrl(url).client(client).addConverterFactory(JsonConverterFactoryProvider.createFactory()).build()
    }

    @After
    fun stop() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0)
        clients.forEach {
            // OkHttp keeps dispatcher threads and idle connections alive after a call. Shutting
            // both down keeps them from running on into later tests.
            it.dispatcher.executorService.shutdown()
            it.connectionPool.evictAll()
        }
    }

    @Test
    fun theStoredTokenIsSentAndARefusalSignsTheUserOut() {
        val storage = SharedPreferencesAuthTokenStorage(preferences)
        // An expiry at Long.MAX_VALUE millis means the token never expires during the test, so no
        // refresh is involved.
        storage.saveToken(UserAuthorizationToken.create("user-token"), Instant.ofEpochMilli(Long.MAX_VALUE))
        var cleared = false
        storage.addListener(object : TokenStorage.Listener {
            override fun onTokenChanged(token: ZalririxAuthorizationToken) {}
            override fun onTokenCleared() { cleared = true }
        })
        val config = HttpRequestConfig().apply { setCustomHeaders(mapOf("X-Partner" to "transit")) }
        val provider = customerCare(AuthInterceptor(storage, config), CustomHeadersInterceptor(config))

        assertEquals(CustomerCareResult.Success, runBlocking { provider.send(request) })
        // With this storage the token travels in the `accesstoken` header, `Authorization` stays
        // unset, and the custom header set on the config arrives unchanged.
        assertEquals(mapOf("accesstoken" to "user-token", "Authorization" to null, "X-Partner" to "transit"), received.last())
        assertTrue(storage.loadToken() != null && !cleared)

        // From here on the server refuses the token. The second call's result is ignored; only the
        // cleared storage and the listener's flag are checked.
        status = 401
        runBlocking { provider.send(request) }
        assertNull(storage.loadToken())
        assertTrue(cleared)
    }

    @Test
    fun anExpiredOpenIdConnectTokenIsRefreshedBeforeTheRequest() {
        val forms = mutableListOf<String>()
        server.createContext("/oauth2/token") { exchange ->
            forms += exchange.requestBody.readBytes().decodeToString()
            val bytes = """{"access_token":"fresh","expires_in":3600,"refresh_token":"r2","token_type":"Bearer"}""".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        val storage = OidcTokenStore(preferences)
        // Both the token's own expiry and the stored expiry are 1,000 ms after the epoch, long
        // past. The loader must therefore refresh with refresh token `r1` before the request goes
        // out.
        storage.saveToken(OpenIdConnectAccessToken("stale", Instant.ofEpochMilli(1_000L), "r1", "sdk", "Bearer"), Instant.ofEpochMilli(1_000L))
        val style = OpenIdConnectAuthorizationStyle(ClientId("client"), URL("http://127.0.0.1:0/"))
        val parameters = ZalririxSdkParameters(AppDomain.of("transit"), AppName.of("app"), "https://sdk.test/", emptyMap(), style, true)

        runBlocking {
            // The loader is given the runBlocking scope, so any coroutine it launches finishes
            // before runBlocking returns and the assertions run.
            val loader = RefreshableTokenLoader(storage, StsHttpAdapterImpl(retrofit("${baseUrl}oauth2/")), parameters, SharedJobHolder(), this)
            customerCare(OpenIdConnectAuthInterceptor(loader)).send(request)
        }

        // `single()` also checks that the customer-care endpoint was hit exactly once, carrying
        // the refreshed token in Bearer form.
        assertEquals("Bearer fresh", received.single()["Authorization"])
        // The form body must use the refresh grant with the stored `r1`. The body itself is passed
        // as the failure message.
        assertTrue(forms.single(), forms.single().contains("grant_type=refresh_token") && forms.single().contains("refresh_token=r1"))
        // The refreshed token replaces the stale one in storage.
        assertEquals("fresh", storage.loadToken()!!.accessToken)
    }
}
