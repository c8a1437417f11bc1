/*
 * Robolectric tests that wire SdkModule's provider methods by hand, against an AppServer on a
 * loopback port and an SQLite database built from Database.schema(). The chain runs from token
 * storage and request configuration, through the token loader and the authorized Retrofit, to the
 * telemetry store and repository. The telemetry test uploads twice, once before and once after a
 * token is saved. The device-id test resolves the value twice and compares the two results. After
 * each test, the driver is closed and then the server.
 */
package com.zalririx.sdk.internal

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.api.http.PlainAuthorizationStyle
import com.zalririx.sdk.internal.domains.AppDomain
import com.zalririx.sdk.internal.domains.AppName
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import com.zalririx.sdk.internal.domains.telemetry.TelemetryEvent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer
import java.io.File

/**
 * The SDK module builds the SDK's authorized client over its parameters and token store; the telemetry
 * stored on the device goes through it to the SDK's server (the stand-in), which takes a signed-in
 * user's events only: refused, they stay on the device; taken, they are deleted.
 */
@RunWith(RobolectricTestRunner::class)
class SdkModuleTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Port 0 lets the system pick a free port; server.url() then carries that port into the
     * parameters.
     */
    private val server = AppServer.start("http://127.0.0.1:0/", File("stubs/server/data"))
    /**
     * A null database name gives an in-memory SQLite database, so each test starts empty.
     */
    private val driver = AndroidSqliteDriver(Database.schema(), context, null)
    /**
     * The SDK parameters take server.url() as their base address, so every client the module
     * builds talks to this local server.
     */
    private val parameters = ZalririxSdkParameters(AppDomain.of("app"), AppName.of("app"), server.url(), emptyMap(), PlainAuthorizationStyle(), true)

    @After
    fun stop() {
        driver.close()
        server.close()
    }

    @Test
    fun storedTelemetryIsUploadedThroughTheModulesClientOnceTheUserIsSignedIn() = runBlocking {
        val module = SdkModule(context, parameters, SharedPreferencesProvider(context))
        val tokenStorage = module.provideUatTokenStorage()
        val config = module.provideHttpRequestConfiguration(parameters)
        // The same user-agent interceptor goes into both the STS Retrofit and the authorized
        // Retrofit.
        val userAgent = module.provideFtqHeadersInterceptor(parameters)
        // The token loader and the authentication interceptor share tokenStorage, so a token saved
        // later in the test is seen by requests made after that.
        val tokenLoader = module.provideTokenLoader(
            tokenStorage, module.provideStsHttpAdapter(module.createStsRetrofit(parameters, userAgent)), parameters,
            module.provideControlledRunner(), module.provideSdkScope()
        )
        val authorized = module.createAuthorizedRetrofit(
            parameters, module.provideAuthenticationInterceptor(parameters, tokenStorage, config, tokenLoader),
            module.provideServerClockInterceptor(TestServerClock()), module.provideCustomHeadersInterceptor(config), userAgent
        )
        // The store and the repository sit on the same Database(driver), so the assertions read
        // back exactly what upload left behind.
        val store = module.provideTelemetrySqliteAdapter(Database(driver))
        val repository = module.provideTelemetryRepository(store, module.provideTelemetryHttpAdapter(authorized))
        val event = TelemetryEvent(TelemetryEvent.Type.PositionMonitorFailure, Instant.ofEpochMilli(1_000L), mapOf("reason" to "noFix"))
        store.saveEvent(event)

        // No token is stored yet, so the upload does not remove the event.
        repository.upload()
        assertEquals(listOf(event), store.getEventsBefore(Instant.now()))

        // An expiry at Long.MAX_VALUE milliseconds keeps the token from counting as expired while
        // the test runs.
        tokenStorage.saveToken(UserAuthorizationToken.create("user-token"), Instant.ofEpochMilli(Long.MAX_VALUE))
        repository.upload()
        // Instant.now() lies well past the event's 1,000 ms timestamp, so an empty list means the
        // event was deleted, not merely left out by the cutoff.
        assertEquals(emptyList<TelemetryEvent>(), store.getEventsBefore(Instant.now()))
    }

    @Test
    fun theDeviceIdIsMadeOnceAndKeptInThePreferences() {
        val module = SdkModule(context, parameters, SharedPreferencesProvider(context))
        // Each call builds a fresh preferences store over module.getSharedPreferences() and asks
        // ConfigValueFactory again; the test checks that both calls return equal values.
        val deviceId = { ConfigValueFactory.provide(module, PreferencesStoreFactory.provide(module, module.getSharedPreferences())) }
        assertEquals(deviceId(), deviceId())
    }
}
