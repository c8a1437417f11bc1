/*
 * Opens the SQLDelight database on an Android SQLite driver created with a null name, which gives
 * an in-memory database. Each test therefore starts empty, and closing the driver discards
 * everything. The test writes through three query groups and reads each back: trackers, telemetry
 * events and tracking events.
 */
package com.zalririx.sdk.internal

import com.squareup.sqldelight.android.AndroidSqliteDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The SDK's database keeps trackers, telemetry events and tracking events, read back by its queries. */
@RunWith(RobolectricTestRunner::class)
class DatabaseTest {

    private val driver = AndroidSqliteDriver(Database.schema(), RuntimeEnvironment.getApplication(), null)
    private val database = Database(driver)

    @After
    fun close() = driver.close()

    @Test
    fun rowsAreStoredReadBackAndDeleted() {
        val trackers = database.tripQueries
        trackers.execute("INSERT INTO local_tracker (tracker_id, tracker_json) VALUES ('t1', ?)", "{\"v\":1}")
        // The same tracker id is inserted twice, yet one row holding the second JSON remains. A
        // duplicate key therefore replaces the earlier row.
        trackers.execute("INSERT INTO local_tracker (tracker_id, tracker_json) VALUES ('t1', ?)", "{\"v\":2}")
        assertEquals(listOf("t1"), trackers.readDatabase().executeAsList())
        assertEquals(listOf("{\"v\":2}"), trackers.writeDatabase().executeAsList())

        val telemetry = database.stopQueries
        telemetry.insert("appStart", 1_000L, "{}")
        // In a fresh table the first inserted row gets id 1.
        val stored = telemetry.findById(1L).executeAsOne() as TelemetryEventQueries.TelemetryEvent
        assertEquals(listOf("appStart", 1_000L), listOf(stored.type, stored.createdAt))
        telemetry.deleteById(1L)
        assertEquals(null, telemetry.findById(1L).executeAsOneOrNull())

        val events = database.metaQueries
        // The three puts run in one transaction. SQLDelight's `false` for noEnclosing lets it nest
        // inside another transaction.
        database.transaction(false) {
            events.put("t1", "checkout", "{\"reason\":\"user\"}")
            events.put("t2", "close", "{}")
            events.put("t1", "close", "{}")
        }
        assertEquals(listOf("t1", "t2"), events.loadKeys().executeAsList().map { it as String }.sorted())
        // Loading t1 since id 1 skips row 1, "checkout", and returns only row 3, "close". The
        // bound is exclusive, and t2's row 2 is not included.
        val t1 = events.loadSince("t1", 1L).executeAsList().map { (it as TrackingEventQueries.TrackingEventRow).eventType }
        assertEquals(listOf("close"), t1)
        // Deleting t1 removes all its events, leaving only t2's.
        events.delete("t1")
        assertEquals(listOf("t2"), events.loadAll().executeAsList().map { (it as TrackingEventQueries.TrackingEventRow).trackerId })
    }
}
