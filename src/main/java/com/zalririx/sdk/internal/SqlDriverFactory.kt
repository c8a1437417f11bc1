package com.zalririx.sdk.internal

/**
 * Both extensions resolve to AppDatabaseImpl: one returns its schema, the other wraps the driver.
 */
internal fun za0.d_2<AndroidSqlDriverFactory>.schema(): w70.c_2.a_2 = AppDatabaseImpl.Schema

internal fun za0.d_2<AndroidSqlDriverFactory>.createDriver(driver: w70.c_2): AndroidSqlDriverFactory = AppDatabaseImpl(driver)
