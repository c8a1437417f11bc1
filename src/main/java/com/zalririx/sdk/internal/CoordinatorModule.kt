package com.zalririx.sdk.internal

import android.content.Context
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver

/**
 * The SDK's database providers, written from their factories' calls (`CoordinatorFactory`, `ServiceFactory`):
 * the SQLite driver of the SDK's database file over its schema, and the database on that driver.
 */
class CoordinatorModule {
    fun provideCoordinator(context: Context): SqlDriver =
        AndroidSqliteDriver(Database.schema(), context, SdkComponentsFactory.DATABASE_NAME)

    fun provideDatabase(coordinator: SqlDriver): Database = Database(coordinator)
}
