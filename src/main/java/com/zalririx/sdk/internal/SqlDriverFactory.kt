/*
 * Extensions on Database's class reference give AppDatabaseImpl's schema and build it over a
 * driver.
 */
package com.zalririx.sdk.internal

import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

internal fun KClass<Database>.schema(): SqlDriver.Schema = AppDatabaseImpl.Schema

internal fun KClass<Database>.createDriver(driver: SqlDriver): Database = AppDatabaseImpl(driver)
