package com.zalririx.sdk.internal

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver

/**
 * The queries of the tracking events waiting to be sent (`tracking_events`: the tracker's id, the
 * event's type and its JSON), keyed by the tracker's id: `put` stores an event under it, `load` and
 * `delete` act on a tracker's events (`deleteUpTo` on those up to a row id), `loadSince` gives those after a row id and `insert` writes an
 * event's JSON at its row id.
 */
internal class TrackingEventQueries(private val database: Transacter, private val driver: SqlDriver) : Database2 {

    data class TrackingEventRow(val id: Long, val trackerId: String, val eventType: String, val eventJson: String)

    private val queries = mutableListOf<Query<*>>()

    private val row: (SqlCursor) -> TrackingEventRow = { cursor ->
        TrackingEventRow(cursor.getLong(0)!!, cursor.getString(1)!!, cursor.getString(2)!!, cursor.getString(3)!!)
    }

    private fun <T : Any> query(sql: String, parameters: Int, mapper: (SqlCursor) -> T, bind: (com.squareup.sqldelight.db.SqlPreparedStatement.() -> Unit)?) =
        object : Query<T>(queries, mapper) {
            override fun execute() = driver.executeQuery(null, sql, parameters, bind)
        }

    override fun loadAll(): Query<TrackingEventRow> =
        query("SELECT _id, trackerId, event_type, event_json FROM tracking_events ORDER BY _id", 0, row, null)

    override fun loadSince(key: String, since: Long): Query<TrackingEventRow> =
        query("SELECT _id, trackerId, event_type, event_json FROM tracking_events WHERE trackerId = ? AND _id > ? ORDER BY _id", 2, row) {
            bindString(1, key)
            bindLong(2, since)
        }

    override fun insert(id: Long, value: String) =
        driver.execute(null, "UPDATE tracking_events SET event_json = ? WHERE _id = ?", 2) {
            bindString(1, value)
            bindLong(2, id)
        }

    override fun put(key: String, field: String, value: String) =
        driver.execute(null, "INSERT INTO tracking_events (trackerId, event_type, event_json) VALUES (?, ?, ?)", 3) {
            bindString(1, key)
            bindString(2, field)
            bindString(3, value)
        }

    override fun load(key: String): Query<TrackingEventRow> =
        query("SELECT _id, trackerId, event_type, event_json FROM tracking_events WHERE trackerId = ? ORDER BY _id", 1, row) {
            bindString(1, key)
        }

    override fun loadKeys(): Query<String> =
        query("SELECT DISTINCT trackerId FROM tracking_events", 0, { it.getString(0)!! }, null)

    override fun delete(key: String) =
        driver.execute(null, "DELETE FROM tracking_events WHERE trackerId = ?", 1) { bindString(1, key) }

    override fun deleteUpTo(key: String, id: Long) =
        driver.execute(null, "DELETE FROM tracking_events WHERE trackerId = ? AND _id <= ?", 2) {
            bindString(1, key)
            bindLong(2, id)
        }

    override fun transaction(exclusive: Boolean, body: Function1<*, *>) = database.transactionOf(exclusive, body)

    override fun transactionWithResult(exclusive: Boolean, body: Function1<*, *>): Any? =
        database.transactionWithResultOf(exclusive, body)
}
