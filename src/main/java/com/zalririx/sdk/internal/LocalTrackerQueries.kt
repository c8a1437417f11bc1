package com.zalririx.sdk.internal

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

/**
 * The queries of the local trackers (`local_tracker`: a tracker's id and JSON, one row each). The
 * first commit names its members only by their R8 forms: `execute` runs the given statement, with
 * its one argument bound, and the three queries give the rows, the tracker ids and the JSONs.
 */
internal class LocalTrackerQueries(private val database: Transacter, private val driver: SqlDriver) : TransactionalStore {

    data class LocalTracker(val id: Long, val trackerId: String, val trackerJson: String)

    private val queries = mutableListOf<Query<*>>()

    override fun execute(sql: String) = driver.execute(null, sql, 0)

    override fun execute(sql: String, arg: String) = driver.execute(null, sql, 1) { bindString(1, arg) }

    override fun transaction(exclusive: Boolean, block: Function1<*, *>) = database.transactionOf(exclusive, block)

    override fun transactionWithResult(exclusive: Boolean, block: Function1<*, *>): Any? =
        database.transactionWithResultOf(exclusive, block)

    override fun database(): Query<LocalTracker> =
        Query(-1, queries, driver, "SELECT _id, tracker_id, tracker_json FROM local_tracker") { cursor ->
            LocalTracker(cursor.getLong(0)!!, cursor.getString(1)!!, cursor.getString(2)!!)
        }

    override fun readDatabase(): Query<String> =
        Query(-2, queries, driver, "SELECT tracker_id FROM local_tracker") { it.getString(0)!! }

    override fun writeDatabase(): Query<String> =
        Query(-3, queries, driver, "SELECT tracker_json FROM local_tracker") { it.getString(0)!! }
}

/** Runs a first-commit query interface's raw block in one of the database's transactions. */
@Suppress("UNCHECKED_CAST")
internal fun Transacter.transactionOf(exclusive: Boolean, block: Function1<*, *>) =
    transaction(exclusive) { (block as (Any?) -> Any?)(this) }

@Suppress("UNCHECKED_CAST")
internal fun Transacter.transactionWithResultOf(exclusive: Boolean, block: Function1<*, *>): Any? =
    transactionWithResult(exclusive) { (block as (Any?) -> Any?)(this) }
