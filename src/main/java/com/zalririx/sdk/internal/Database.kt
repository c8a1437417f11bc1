/*
 * Declares the SQLDelight database with three query groups, plus companion entry points for its
 * schema and for building an instance on a given SqlDriver.
 */
package com.zalririx.sdk.internal

import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

/** The SDK's SQLite database; its transactions are SQLDelight's (`Transacter`). */
interface Database : Transacter {
    val tripQueries: TransactionalStore
    val stopQueries: LocalDatabase
    val metaQueries: Database2

    companion object {
        fun schema(): SqlDriver.Schema = Database::class.schema()

        operator fun invoke(
            driver: SqlDriver,
        ): Database = Database::class.createDriver(driver)
    }
}
