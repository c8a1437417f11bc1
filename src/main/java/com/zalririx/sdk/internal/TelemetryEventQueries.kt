/*
 * Runs the SQL of the `telemetry_events` table directly on the SqlDriver. Each read returns a
 * SQLDelight Query that runs its SELECT whenever it is executed and maps each row by column
 * position into a TelemetryEvent. Each write runs at once, and transactions are handed to the
 * Transacter.
 */
package com.zalririx.sdk.internal

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

/** The queries of the stored telemetry events (`telemetry_events`: a type, its time and its data). */
internal class TelemetryEventQueries(private val database: Transacter, private val driver: SqlDriver) : LocalDatabase {

    data class TelemetryEvent(val id: Long, val type: String, val createdAt: Long, val data: String)

    /**
     * The listener list shared by every Query this class builds.
     */
    private val queries = mutableListOf<Query<*>>()

    /**
     * The mapper reads the columns in the SELECT's order; a NULL in any of them throws at its
     * `!!`.
     */
    override fun findById(id: Long): Query<TelemetryEvent> =
        object : Query<TelemetryEvent>(queries, { cursor ->
            TelemetryEvent(cursor.getLong(0)!!, cursor.getString(1)!!, cursor.getLong(2)!!, cursor.getString(3)!!)
        }) {
            override fun execute() = driver.executeQuery(
                null, "SELECT _id, type, createdAt, data FROM telemetry_events WHERE _id = ?", 1
            ) { bindLong(1, id) }
        }

    /**
     * The `table` argument is stored in the `type` column, and the database assigns `_id`.
     */
    override fun insert(table: String, timestamp: Long, data: String) =
        driver.execute(null, "INSERT INTO telemetry_events (type, createdAt, data) VALUES (?, ?, ?)", 3) {
            bindString(1, table)
            bindLong(2, timestamp)
            bindString(3, data)
        }

    override fun findBefore(createdAt: Long): Query<TelemetryEvent> =
        object : Query<TelemetryEvent>(queries, { cursor ->
            TelemetryEvent(cursor.getLong(0)!!, cursor.getString(1)!!, cursor.getLong(2)!!, cursor.getString(3)!!)
        }) {
            // The comparison is strict: with a cutoff of 1000, a row at 999 is returned and a row
            // at 1000 is not.
            override fun execute() = driver.executeQuery(
                null, "SELECT _id, type, createdAt, data FROM telemetry_events WHERE createdAt < ? ORDER BY _id", 1
            ) { bindLong(1, createdAt) }
        }

    /**
     * This uses the same strict `<` as findBefore, so one cutoff deletes the rows that findBefore
     * read.
     */
    override fun deleteBefore(createdAt: Long) =
        driver.execute(null, "DELETE FROM telemetry_events WHERE createdAt < ?", 1) { bindLong(1, createdAt) }

    override fun deleteById(id: Long) =
        driver.execute(null, "DELETE FROM telemetry_events WHERE _id = ?", 1) { bindLong(1, id) }

    override fun transaction(isAsync: Boolean, block: Function1<*, *>) = database.transactionOf(isAsync, block)

    override fun transactionWithResult(isAsync: Boolean, block: Function1<*, *>): Any? =
        database.transactionWithResultOf(isAsync, block)
}
