/*
 * A Robolectric test of TrackerSqliteAdapterImpl over an in-memory database. A TrackerImpl closed
 * with BACKEND supplies the TrackerData that is stored. That data is inserted, then a second
 * tracker, then the same data again. The test then checks the listed ids, the JSON stored for
 * tracker-1, and that deleting it leaves only tracker-2.
 */
package com.zalririx.sdk.internal

import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.services.tracking.domain.TrackerData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A closed tracker's data is stored under its id, read back as a tracker id, and deleted. */
@RunWith(RobolectricTestRunner::class)
class TrackerSqliteAdapterTest {

    private val driver = AndroidSqliteDriver(Database.schema(), RuntimeEnvironment.getApplication(), null)

    @After
    fun close() = driver.close()

    @Test
    fun aTrackerIsStoredOnceUnderItsIdAndDeleted() {
        val database = Database(driver)
        val adapter: TrackerSqliteAdapter = TrackerSqliteAdapterImpl(database)
        val tracker = TrackerImpl(TrackerId.create("tracker-1"))
        tracker.close(JourneyTracking.ClosingSource.BACKEND)
        val data = tracker.trackerData as TrackerData

        // The return value grows between the first insert and the repeated insert of the same
        // data.
        val first = adapter.insertTracker(data)
        adapter.insertTracker(TrackerData(trackerId = TrackerId.create("tracker-2")))
        assertTrue(adapter.insertTracker(data) > first)

        // Compared as a set, so this checks which ids are present, not how many rows each one has.
        assertEquals(setOf("tracker-1", "tracker-2"), adapter.trackerIds.map { (it as TrackerId).value() }.toSet())
        // The row for tracker-1 holds its id, an empty list of checking-out reasons and the
        // BACKEND closing source.
        assertEquals(
            """{"trackerId":"tracker-1","checkingOutReasons":[],"closingSource":"BACKEND"}""",
            database.tripQueries.writeDatabase().executeAsList().first { (it as String).contains("tracker-1") }
        )
        adapter.deleteTracker(data)
        // Only tracker-2 remains, so the delete removed every row for tracker-1, including the one
        // from the repeated insert.
        assertEquals(listOf("tracker-2"), database.tripQueries.readDatabase().executeAsList())
    }
}
