package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.services.tracking.domain.TrackerData
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * Keeps the trackers of this device in the database's `local_tracker` table, one row a tracker id
 * (a tracker stored again replaces its row), with the tracker's data as JSON.
 */
internal class TrackerSqliteAdapterImpl(private val database: Database) : TrackerSqliteAdapter {

    /** Stores the tracker under its id and gives its row id. */
    override fun insertTracker(data: TrackerData): Long {
        val trackerId = requireNotNull(data.trackerId) { "a tracker is stored under its id" }.value()
        val json = buildJsonObject {
            put("trackerId", trackerId)
            putJsonArray("checkingOutReasons") { data.checkingOutReasons.forEach { add(it.name) } }
            data.closingSource?.let { put("closingSource", it.name) }
        }.toString()
        val queries = database.tripQueries
        // the tracker queries bind one value a statement: the row is written, then given its JSON
        queries.transaction(false) { _: Any? ->
            queries.execute("INSERT INTO local_tracker (tracker_id, tracker_json) VALUES (?, '')", trackerId)
            queries.execute("UPDATE local_tracker SET tracker_json = ? WHERE _id = last_insert_rowid()", json)
        }
        return queries.database().executeAsList()
            .map { it as LocalTrackerQueries.LocalTracker }
            .first { it.trackerId == trackerId }.id
    }

    override fun deleteTracker(data: TrackerData) {
        val trackerId = data.trackerId ?: return
        database.tripQueries.execute("DELETE FROM local_tracker WHERE tracker_id = ?", trackerId.value())
    }

    override fun getTrackerIds(): Set<TrackerId> =
        database.tripQueries.readDatabase().executeAsList().mapTo(LinkedHashSet()) { TrackerId.create(it as String) }
}
