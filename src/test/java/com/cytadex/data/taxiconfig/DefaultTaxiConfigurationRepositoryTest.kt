/*
 * Fetches a metro's taxi configuration through the full repository stack, first from a live local
 * server and then from disk alone after that server is closed. The client throws on non-success
 * replies, encodes bodies with Thrift's compact protocol and routes requests through the app's
 * request interceptor. Each call to repository() cancels and joins every earlier scope, then opens
 * new DataStores on the same temporary directory, so the second fetch acts like a new process
 * reading what the first one wrote. start() must run before any test and stop() after it, which
 * closes the client, then the server, then cancels the scopes.
 */
package com.cytadex.data.taxiconfig

import android.content.Context
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.datastore.MultiProcessDataStores
import com.cytadex.app.AppBuildInfoModule
import com.cytadex.core.common.storage.datastore.serializer.createSerializer
import com.cytadex.core.model.image.PersistentLocalImage
import com.cytadex.core.network.AppHeadersProvider
import com.cytadex.core.network.BackendHostProvider
import com.cytadex.core.network.RequestInterceptorConfigurator
import com.cytadex.core.network.ThriftSerializationConverter
import com.cytadex.data.configuration.DefaultConfigurationRepository
import com.cytadex.data.configuration.local.ConfigurationEntity
import com.cytadex.data.configuration.local.DefaultConfigurationLocalDataSource
import com.cytadex.data.configuration.remote.DefaultConfigurationRemoteDataSource
import com.cytadex.data.taxiconfig.local.DefaultTaxiConfigurationLocalDataSource
import com.cytadex.data.taxiconfig.model.TaxiConfiguration
import com.cytadex.data.taxiconfig.model.TaxiProvider2
import com.cytadex.data.taxiconfig.remote.TaxiConfigurationRemoteDataSource
import com.cytadex.data.user.UserRepository
import io.ktor.client.HttpClient
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import java.io.File
import java.nio.file.Files
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.apache.thrift.protocol.TCompactProtocol
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import serialization.ObjectSerializer
import server.AppServer

/** A metro's taxi providers, as the metro's configuration allows them, from the stand-in for the app's server. */
@RunWith(AndroidJUnit4::class)
class DefaultTaxiConfigurationRepositoryTest {

    /**
     * Assigned in start(), so each test gets its own server, and the second fetch can close it
     * partway through the test.
     */
    private lateinit var server: AppServer
    private lateinit var client: HttpClient
    /**
     * Every scope that repository() creates is kept here, so it can be cancelled both before the
     * next repository opens the same files and in stop().
     */
    private val scopes = mutableListOf<CoroutineScope>()
    /**
     * Created once per test instance and shared by both repository() calls; without that sharing
     * the second fetch would find nothing stored.
     */
    private val directory = Files.createTempDirectory("data").toFile()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun start() {
        // The relative data directory is resolved against the test's working directory, so the
        // test must run from the module root.
        server = AppServer.start("http://127.0.0.1:0/", File("stubs/server/data"))
        // Requests tagged with a backend go to the server's host, as the app's request interceptor sends them.
        val host = object : BackendHostProvider {
            // Read on every call, so routed requests always reach the running server's address.
            override fun getHost(): String = server.url()
        }
        val headers = object : AppHeadersProvider {
            // Adds no headers and ignores includeMetroRevisionHeader, so requests carry only what
            // Ktor and the interceptor set.
            override suspend fun applyHeaders(builder: HeadersBuilder, includeMetroRevisionHeader: Boolean) {}
        }
        client = HttpClient {
            // Makes Ktor throw on any non-2xx status, so a failed server answer surfaces as an
            // exception instead of a body the repository might store.
            expectSuccess = true
            defaultRequest { url(server.url()) }
            install(ContentNegotiation) {
                // Bodies of type application/octet are written and read as Thrift objects using
                // the compact protocol.
                register(ContentType("application", "octet"), ThriftSerializationConverter { TCompactProtocol(it) })
            }
            // Installs the app's interceptor as a client plugin, which uses the host and header
            // providers above.
            install(createClientPlugin("RequestInterceptor", RequestInterceptorConfigurator(Optional.of(host), headers)))
        }
    }

    @After
    fun stop() {
        client.close()
        server.close()
        // cancel() does not wait for the scopes' coroutines to finish.
        scopes.forEach { it.cancel() }
    }

    /** The repositories of one process, over the stores of the directory. */
    private suspend fun repository(): DefaultTaxiConfigurationRepository {
        // Joining matters here: DataStore forbids two active stores on one file, so the old stores
        // must be fully stopped before new ones open the same paths. On the first call the list is
        // empty; later, cancelling an already cancelled scope does nothing.
        scopes.forEach { it.coroutineContext.job.cancelAndJoin() }
        // With a SupervisorJob, a failing store coroutine does not cancel its sibling stores.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO).also { scopes += it }
        val appConfig = AppBuildInfoModule.provideAppBuildInfo()
        // The metro configuration is kept in its own "configuration" subdirectory, beside the taxi
        // store.
        val configurationStores = app.datastore.create(ConfigurationEntity.adapter.createSerializer(),
            scope = scope, produceDirectory = { File(directory, "configuration") })
        // The user repository passed last throws on every call, so the test fails if configuration
        // loading ever reaches it.
        val configuration = DefaultConfigurationRepository(scope, appConfig,
            DefaultConfigurationLocalDataSource(configurationStores as MultiProcessDataStores<ConfigurationEntity?>),
            DefaultConfigurationRemoteDataSource(client, appConfig), unused())
        // With ReplaceFileCorruptionHandler, a corrupt taxi file is replaced by null instead of
        // failing the read.
        val taxiStores = app.datastore.create((TaxiConfiguration as ObjectSerializer<TaxiConfiguration?>).createSerializer(), ReplaceFileCorruptionHandler { null },
            scope = scope, produceDirectory = { File(directory, "taxi_configuration") })
        return DefaultTaxiConfigurationRepository(context, scope, configuration, appConfig,
            DefaultTaxiConfigurationLocalDataSource(taxiStores as MultiProcessDataStores<TaxiConfiguration>),
            TaxiConfigurationRemoteDataSource(context, appConfig, client))
    }

    /** The user repository that the configuration repository takes and doesn't call. */
    private fun unused(): UserRepository = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader,
        arrayOf(UserRepository::class.java)) { _, method, _ -> throw UnsupportedOperationException(method.name) } as UserRepository

    @Test
    fun aSupportedMetroGetsTheServersProvidersAndKeepsThemStoredWhenTheServerIsGone() = runBlocking {
        val expected = TaxiConfiguration("1", mapOf("21" to TaxiProvider2("21", TaxiProvider2.Texts("Taxi San Juan"),
            TaxiProvider2.Images(PersistentLocalImage("-4", emptyArray())))))
        // The 60-second limit turns a hung request or store read into a test failure instead of a
        // stalled run.
        withTimeout(60_000) {
            // The directory is still empty at this point, so this value can only come through the
            // server.
            assertEquals(expected, repository().getTaxiConfiguration("1"))
        }

        // A new process: the metro's configuration and its taxis come from the stores alone.
        server.close()
        // The server is closed by now, so any request would fail. A match here shows both the
        // metro configuration and its taxis were read from the files written during the first
        // fetch.
        withTimeout(60_000) {
            assertEquals(expected, repository().getTaxiConfiguration("1"))
        }
    }
}
