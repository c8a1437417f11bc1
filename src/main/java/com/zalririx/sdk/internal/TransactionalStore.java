/*
 * Declares a SQL store with raw statement execution, transactions that run a block and may be
 * exclusive, one variant returning the block's result, and SQLDelight queries for general, read
 * and write access.
 */
package com.zalririx.sdk.internal;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface TransactionalStore {
    void execute(String sql);

    void execute(String sql, String arg);

    void transaction(boolean exclusive, @NotNull Function1 block);

    Object transactionWithResult(boolean exclusive, @NotNull Function1 block);

    com.squareup.sqldelight.Query database();

    com.squareup.sqldelight.Query readDatabase();

    com.squareup.sqldelight.Query writeDatabase();
}
