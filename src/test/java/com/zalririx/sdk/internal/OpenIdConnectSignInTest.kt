/*
 * Exercises the token exchange against a loopback HTTP server that answers on the token path.
 * SubjectTokenValidator exchanges an identity-provider token for the SDK token, and
 * OidcMigrationSupport exchanges a stored older access token the same way. Each test installs one
 * canned answer, then runs the code under runBlocking. Afterwards it reads both the posted form,
 * decoded into `forms`, and what OidcTokenStore holds. The server and the OkHttp client are shut
 * down after each test.
 */
package com.zalririx.sdk.internal

import com.sun.net.httpserver.HttpServer
import com.zalririx.sdk.internal.domains.AppDomain
import com.zalririx.sdk.internal.domains.AppName
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.api.http.OpenIdConnectAuthorizationStyle
import com.zalririx.sdk.api.oidc.ClientId
import com.zalririx.sdk.api.oidc.IdPHint
import com.zalririx.sdk.api.oidc.OpenIdConnectAuthError
import com.zalririx.sdk.api.oidc.SubjectToken
import com.zalririx.sdk.api.oidc.TokenExpiry
import com.zalririx.sdk.api.oidc.TokenValidationListener
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAuthErrorRest
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLDecoder
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit

/**
 * A user signs in with the identity provider's token, which the SDK's token service exchanges for
 * the SDK's own; a user with the SDK's old token moves over the same way.
 */
@RunWith(RobolectricTestRunner::class)
class OpenIdConnectSignInTest {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val client = OkHttpClient()
    /**
     * One map per request received. Tests call single() on it, so a second request would fail
     * them.
     */
    private val forms = mutableListOf<Map<String, String>>()
    private val preferences = SharedPreferencesProvider(RuntimeEnvironment.getApplication())
    private val oidcStorage = OidcTokenStore(preferences)
    /**
     * A getter, so the URL carries the port the server was bound to.
     */
    private val stsUrl get() = URL("http://127.0.0.1:${server.address.port}/oauth2/")
    /**
     * The authorization style points at the local token service, so the exchange requests reach
     * the loopback server.
     */
    private val parameters get() = ZalririxSdkParameters(
        AppDomain.of("transit"), AppName.of("app"), "https://sdk.test/", emptyMap(),
        OpenIdConnectAuthorizationStyle(ClientId("client"), stsUrl), true
    )

    /**
     * Splits the form body on "&" and "=", URL-decoding only the values. A pair without "=" maps
     * the whole text to itself, because substringAfter returns the input when the delimiter is
     * missing.
     */
    private fun answer(status: Int, body: String) {
        server.createContext("/oauth2/token") { exchange ->
            forms += exchange.requestBody.readBytes().decodeToString().split("&").associate {
                it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
            }
            val bytes = body.toByteArray()
            // Sends the exact body length, so the client reads a fixed-length response.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    /**
     * Retrofit needs a base URL ending in "/", which stsUrl provides.
     */
    private fun retrofit(url: URL) = Retrofit.Builder().baseUrl(url.toString()).client(client)
        .addConverterFactory(JsonConverterFactoryProvider.createFactory()).build()

    /**
     * Returns the listener's outcomes in order: the expiry on success, the error on failure.
     * onValidating is not recorded.
     */
    private fun signIn(): List<Any> {
        val heard = mutableListOf<Any>()
        runBlocking {
            // Passing the runBlocking scope means any work launched there finishes before
            // runBlocking returns.
            SubjectTokenValidator(parameters, oidcStorage, StsHttpAdapterImpl(retrofit(stsUrl)), this).validateSubjectToken(
                SubjectToken("id-token", SubjectToken.Type.ID_TOKEN, IdPHint("idp")), "device-1",
                object : TokenValidationListener {
                    override fun onValidating(subjectToken: SubjectToken) {}
                    override fun onSuccess(expiry: TokenExpiry) { heard += expiry }
                    override fun onFailure(error: OpenIdConnectAuthError) { heard += error }
                }
            )
        }
        return heard
    }

    @After
    fun stop() {
        server.stop(0)
        // Stops OkHttp's threads and pooled connections so they do not outlive the test.
        client.dispatcher.executorService.shutdown()
        client.connectionPool.evictAll()
    }

    @Test
    fun theTokenServicesTokenIsStoredForTheSignedInUser() {
        answer(200, """{"access_token":"sdk-token","expires_in":3600,"refresh_token":"refresh","scope":"sdk","token_type":"Bearer"}""")

        val heard = signIn()

        assertEquals("sdk-token", oidcStorage.loadToken()!!.value())
        // The expiry reported to the listener equals the one stored with the token.
        assertEquals(listOf(TokenExpiry(oidcStorage.loadToken()!!.expiresAt)), heard)
        assertEquals("id-token", forms.single()["subject_token"])
        // The identity-provider token is sent with the id_token type.
        assertEquals("urn:ietf:params:oauth:token-type:id_token", forms.single()["subject_token_type"])
        assertEquals("https://aud.sdk.example/transit", forms.single()["audience"])
    }

    @Test
    fun aRefusedTokenGivesTheServicesErrorAndStoresNothing() {
        // A 400 answer carries an error body, and a null hint is part of the expected error.
        answer(400, """{"error":"invalid_grant","error_description":"expired","error_hint":null}""")

        val heard = signIn()

        assertNull(oidcStorage.loadToken())
        // The error body is parsed into OpenIdConnectAuthErrorRest and handed to onFailure.
        assertEquals(listOf(OpenIdConnectAuthErrorRest("invalid_grant", "expired", null)), heard)
    }

    @Test
    fun theOldTokenIsExchangedForAnOidcToken() {
        answer(200, """{"access_token":"oidc-token","expires_in":60,"token_type":"Bearer"}""")
        val uatStorage = SharedPreferencesAuthTokenStorage(preferences)
        // The old token is saved with an expiry at 5000 ms.
        uatStorage.saveToken(UserAuthorizationToken.create("old-token"), Instant.ofEpochMilli(5_000L))
        // The migration is given the repository holding the saved device id.
        val deviceIds = DeviceIdRepositoryImpl(preferences.get()).apply { saveId("device-1") }

        runBlocking {
            // The Retrofit instance passed here is not the one used for the exchange: the request
            // reaches the local server through the stsUrl passed to the prepare call.
            OidcMigrationSupport(parameters, uatStorage, oidcStorage, deviceIds, retrofit(URL("https://sts.unused.test/")), SessionImpl(UnusedUser), this)
                .prepareTokenToOpenIDConnectMigration(ClientId("client"), stsUrl)
        }

        assertEquals("oidc-token", oidcStorage.loadToken()!!.value())
        assertEquals("old-token", forms.single()["subject_token"])
        // The old token is sent with the access_token type rather than id_token.
        assertEquals("urn:ietf:params:oauth:token-type:access_token", forms.single()["subject_token_type"])
    }
}
