/*
 * Robolectric tests of TelemetrySqliteAdapterImpl over an in-memory database, and of
 * TelemetryRepository on top of it with a scripted ListFetcher. The first test saves events at
 * 1,000 and 3,000 ms and uses a cutoff of 2,000 ms both to read and to delete. The second swaps
 * the fetcher's answer from failure to success between uploads. It records each batch sent, to
 * show when events are kept, when they are deleted and that an empty store sends nothing.
 */
package com.zalririx.sdk.internal

import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.domains.telemetry.TelemetryEvent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Telemetry events are stored in the SDK's database, read back before a time and purged up to it. */
@RunWith(RobolectricTestRunner::class)
class TelemetrySqliteAdapterTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets its own in-memory
     * database.
     */
    private val driver = AndroidSqliteDriver(Database.schema(), RuntimeEnvironment.getApplication(), null)

    @After
    fun close() = driver.close()

    @Test
    fun eventsBeforeAnInstantAreReadAndDeleted() = runBlocking {
        val adapter: TelemetrySqliteAdapter = TelemetrySqliteAdapterImpl(Database(driver))
        val early = TelemetryEvent(TelemetryEvent.Type.PositionMonitorFailure, Instant.ofEpochMilli(1_000L), mapOf("reason" to "noFix"))
        val late = TelemetryEvent(TelemetryEvent.Type.PositionMonitorFailure, Instant.ofEpochMilli(3_000L), emptyMap())
        adapter.saveEvent(early)
        adapter.saveEvent(late)

        // The cutoff of 2,000 ms returns the event at 1,000 ms but not the one at 3,000 ms.
        assertEquals(listOf(early), adapter.getEventsBefore(Instant.ofEpochMilli(2_000L)))
        adapter.deleteEventsBefore(Instant.ofEpochMilli(2_000L))
        // After the deletion, a cutoff of 4,000 ms that would cover both events returns only the
        // late one.
        assertEquals(listOf(late), adapter.getEventsBefore(Instant.ofEpochMilli(4_000L)))
    }

    @Test
    fun storedEventsAreDeletedOnlyOnceTheServerTakesThem() = runBlocking {
        val adapter = TelemetrySqliteAdapterImpl(Database(driver))
        val event = TelemetryEvent(TelemetryEvent.Type.PositionMonitorFailure, Instant.ofEpochMilli(1_000L), mapOf("reason" to "noFix"))
        adapter.saveEvent(event)
        val sent = mutableListOf<List<TelemetryEvent>>()
        // Swapped by the test between uploads to script the server's answer.
        var answer: ApiResult<Unit, ErrorResponseInternal> = ApiResult.Failure(ErrorResponseImpl(java.io.IOException("offline")))
        val repository = TelemetryRepository(adapter, object : ListFetcher {
            // Records the batch, then returns whatever answer is current.
            override suspend fun fetch(list: List<TelemetryEvent>) = answer.also { sent += list }
        })

        // The upload fails, so the event stays and is sent again on the next upload.
        repository.upload()
        answer = ApiResult.Success(Unit)
        repository.upload()
        // After the successful upload the store is empty, and this third upload calls the fetcher
        // no more, which is why sent holds two batches.
        repository.upload()

        assertEquals(listOf(listOf(event), listOf(event)), sent)
        assertEquals(emptyList<TelemetryEvent>(), adapter.getEventsBefore(Instant.now()))
    }
}
