/*
 * Tests the app's HTTP error handling end to end. A Ktor OkHttp client is built through
 * HttpClientConfigurator with an AppCallRequestExceptionHandler that wraps the user and
 * metro-revision handlers. A local JDK HttpServer answers two paths with statuses 412 and 416 and
 * metro headers. The repositories and the analytics reporter are in-memory fakes that append their
 * calls to the lists below. Each test can then check which repository was touched, with what
 * values, and what was reported. The server starts before each test and stops after it.
 */
package com.cytadex.app.request

import analytics.AnalyticsReporter
import analytics.FlowRecord
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.analytics.model.AnalyticsRecordFactory
import com.cytadex.core.model.network.MetroIdMismatchException
import com.cytadex.core.model.network.MetroRevisionMismatchException
import com.cytadex.core.network.AppHeadersProvider
import com.cytadex.core.network.HttpClientConfigurator
import com.cytadex.core.network.auth.AuthProvider
import com.cytadex.data.favorites.location.FavoriteLocationEntity
import com.cytadex.data.favorites.location.FavoriteLocationsEntity
import com.cytadex.data.favorites.location.FavoriteLocationsRepository
import com.cytadex.data.gtfs.metrorevision.MetroRevisionInfo
import com.cytadex.data.gtfs.metrorevision.MetroRevisionInfoRepository
import com.cytadex.data.user.UserRepository
import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.HeadersBuilder
import java.net.InetSocketAddress
import java.util.Optional
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import model.LocationInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RequestExceptionHandlersTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: HttpServer
    private lateinit var baseUrl: String

    /**
     * Each metroId-to-revision pair passed to updateMetroRevision, in call order.
     */
    private val updatedRevisions = mutableListOf<Pair<String, String>>()
    /**
     * Metro ids passed to changeMetro, in call order.
     */
    private val changedMetros = mutableListOf<String>()
    /**
     * Every record that either handler reports, because both handlers share this reporter.
     */
    private val reported = mutableListOf<FlowRecord>()

    private val metroRevisionInfoRepository = object : MetroRevisionInfoRepository {
        // The revision stream is empty. Only updateMetroRevision records anything.
        override fun getMetroRevisionInfo(metroId: String): Flow<MetroRevisionInfo> = emptyFlow()
        override suspend fun updateMetroRevision(metroId: String, metroRevision: String) {
            updatedRevisions += metroId to metroRevision
        }
    }

    private val userRepository = object : UserRepository {
        override val user: Flow<LocationInfo?> = emptyFlow()
        override suspend fun changeMetro(metroId: String): LocationInfo {
            changedMetros += metroId
            // Answers with a LocationInfo for the requested metro. The other fields are fixed test
            // values.
            return LocationInfo("key", "token", 0, metroId, "1", metroId, 0)
        }
        override suspend fun updateUserPercentageBucket(userPercentageBucket: Int) = Unit
        override suspend fun createAppUser(metroId: String): LocationInfo? = null
        override suspend fun createAppUser(location: LatLonE6): LocationInfo? = null
    }

    private val favoriteLocationsRepository = object : FavoriteLocationsRepository {
        override suspend fun addFavoriteLocation(metroId: String, location: FavoriteLocationEntity) = Unit
        override suspend fun setFavoriteWorkLocation(metroId: String, work: FavoriteLocationEntity?) = Unit
        override suspend fun updateFavoriteLocation(location: FavoriteLocationEntity, metroId: String) = Unit
        override suspend fun setFavoriteHomeLocation(metroId: String, home: FavoriteLocationEntity?) = Unit
        override fun getFavoriteLocationsStream(metroId: String): Flow<FavoriteLocationsEntity> = emptyFlow()
        override suspend fun removeFavoriteLocation(location: FavoriteLocationEntity, metroId: String) = Unit
    }

    private val reporter = object : AnalyticsReporter {
        override fun report(record: FlowRecord, immediate: Boolean) {
            reported += record
        }
    }

    /** The client as the app component builds it, with the app's handler of request errors. */
    private val client by lazy {
        // Each Provider lambda builds a new handler, with a fresh AnalyticsRecordFactory, on every
        // get(). Both handlers report through the same recording reporter.
        val handler = AppCallRequestExceptionHandler(
            Provider { UserRequestExceptionHandler(context, Provider { userRepository }, favoriteLocationsRepository, AnalyticsRecordFactory(), Provider { reporter }) },
            Provider { MetroRevisionRequestExceptionHandler(context, metroRevisionInfoRepository, AnalyticsRecordFactory(), Provider { reporter }) },
        )
        // The headers provider adds nothing and the auth provider has no token, so the app adds no
        // headers of its own. The metro header in the second test is one that the test sets
        // itself.
        HttpClient(OkHttp, HttpClientConfigurator(Optional.of(handler), Optional.empty<Any>(),
            object : AppHeadersProvider {
                override suspend fun applyHeaders(builder: HeadersBuilder, includeMetroRevisionHeader: Boolean) = Unit
            },
            object : AuthProvider {
                override suspend fun getAccessToken(): String? = null
            },
            context))
    }

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which is read back into baseUrl after start.
        // The second 0 asks for the default backlog.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Revision conflict: status 412 with the server's metro id 7 and revision 42. The -1
        // length means no response body.
        server.createContext("/revision") { exchange ->
            exchange.responseHeaders.add("Metro-Revision-Metro-Id", "7")
            exchange.responseHeaders.add("Metro-Revision-Number", "42")
            exchange.sendResponseHeaders(412, -1)
            exchange.close()
        }
        // Metro conflict: status 416 with only the server's metro id 9.
        server.createContext("/metro") { exchange ->
            exchange.responseHeaders.add("Metro-Revision-Metro-Id", "9")
            exchange.sendResponseHeaders(416, -1)
            exchange.close()
        }
        server.start()
        baseUrl = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stopServer() {
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0)
    }

    @Test
    fun aRefusedRevisionMovesTheMetroToTheServersLatestAndIsReported() {
        // The handler acts on the response, and the call still fails with this exception.
        assertThrows(MetroRevisionMismatchException::class.java) {
            runBlocking { client.get("$baseUrl/revision") }
        }

        // The 412 headers become updateMetroRevision("7", "42"). A revision conflict leaves the
        // user's metro unchanged.
        assertEquals(listOf("7" to "42"), updatedRevisions)
        assertEquals(emptyList<String>(), changedMetros)
        // Exactly one record with one RESPONSE event, whose TO attribute is the server's revision
        // 42.
        val event = reported.single().events.single()
        assertEquals(AnalyticsEventKey.RESPONSE, event.eventKey)
        assertEquals("42", event.attributes[AnalyticsAttributeKey.TO])
    }

    @Test
    fun aRequestForAnotherMetroMovesTheUserToTheServersMetro() {
        val error = assertThrows(MetroIdMismatchException::class.java) {
            // The request claims metro 5 in the same header in which the server answers 9.
            runBlocking { client.get("$baseUrl/metro") { header("Metro-Revision-Metro-Id", "5") } }
        }

        // The exception keeps the client's 5, the user is moved to the server's 9, no revision is
        // touched, and FROM_METRO reports 5.
        assertEquals("5", error.clientMetroId)
        assertEquals(listOf("9"), changedMetros)
        assertEquals(emptyList<Pair<String, String>>(), updatedRevisions)
        assertEquals("5", reported.single().events.single().attributes[AnalyticsAttributeKey.FROM_METRO])
    }
}
