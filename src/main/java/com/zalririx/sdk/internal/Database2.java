/*
 * Contract for a keyed row store whose reads return SQLDelight Query objects. loadSince and
 * deleteUpTo bound rows by a long, and transaction and transactionWithResult run a Function1 body,
 * with transactionWithResult also returning its result.
 */
package com.zalririx.sdk.internal;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface Database2 {
    com.squareup.sqldelight.Query loadAll();

    com.squareup.sqldelight.Query loadSince(String key, long since);

    void insert(long id, String value);

    void put(String key, String field, String value);

    com.squareup.sqldelight.Query load(String key);

    com.squareup.sqldelight.Query loadKeys();

    void delete(String key);

    /** Deletes the rows of the key up to the row id. */
    void deleteUpTo(String key, long id);

    void transaction(boolean exclusive, @NotNull Function1 body);

    Object transactionWithResult(boolean exclusive, @NotNull Function1 body);
}
