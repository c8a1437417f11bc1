/*
 * Builds the SQLDelight database over one SqlDriver. The class is the transacter, and its three
 * query objects share that driver. Schema creates or upgrades the local_tracker, telemetry_events
 * and tracking_events tables. A fresh install runs create(), which makes all three tables at
 * version 6. An older database runs migrate(), which adds whichever event tables its stored
 * version lacked.
 */
package com.zalririx.sdk.internal

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class AppDatabaseImpl(driver: SqlDriver) : TransacterImpl(driver), Database {
    override val tripQueries = LocalTrackerQueries(this, driver)
    override val stopQueries = TelemetryEventQueries(this, driver)
    override val metaQueries = TrackingEventQueries(this, driver)

    object Schema : SqlDriver.Schema {
        // When a database is stored at a lower version, the driver calls migrate() with that
        // version as oldVersion.
        override val version: Int
            get() = 6

        override fun create(driver: SqlDriver) {
            // UNIQUE(tracker_id) ON CONFLICT REPLACE makes an insert with an existing tracker_id
            // delete the old row and store the new one, so each tracker_id has at most one row.
            driver.execute(null, "CREATE TABLE IF NOT EXISTS local_tracker (\n_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\ntracker_id TEXT NOT NULL, \ntracker_json TEXT NOT NULL, \nUNIQUE(tracker_id) ON CONFLICT REPLACE \n)", 0)
            driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS telemetry_events (
            |_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
            |type TEXT NOT NULL,
            |createdAt INTEGER NOT NULL,
            |data TEXT NOT NULL,
            |UNIQUE(_id) ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
            driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS tracking_events (
            |_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
            |trackerId TEXT NOT NULL,
            |event_type TEXT NOT NULL,
            |event_json TEXT NOT NULL,
            |UNIQUE(_id) ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
        }

        override fun migrate(
            driver: SqlDriver,
            oldVersion: Int,
            newVersion: Int,
        ) {
            // Steps are cumulative and keyed on the old version: going from 4 to 6 runs both
            // blocks, while 5 to 6 runs only the tracking_events one. IF NOT EXISTS leaves a table
            // that is already there untouched. Each statement matches the one in create(), so
            // upgraded and fresh databases end up with the same columns.
            if (oldVersion <= 4 && newVersion > 4) {
                driver.execute(null, """
              |CREATE TABLE IF NOT EXISTS telemetry_events (
              |_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
              |type TEXT NOT NULL,
              |createdAt INTEGER NOT NULL,
              |data TEXT NOT NULL,
              |UNIQUE(_id) ON CONFLICT REPLACE
              |)
            """.trimMargin(), 0)
            }
            if (oldVersion <= 5 && newVersion > 5) {
                driver.execute(null, """
              |CREATE TABLE IF NOT EXISTS tracking_events (
              |_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
              |trackerId TEXT NOT NULL,
              |event_type TEXT NOT NULL,
              |event_json TEXT NOT NULL,
              |UNIQUE(_id) ON CONFLICT REPLACE
              |)
            """.trimMargin(), 0)
            }
        }
    }
}
