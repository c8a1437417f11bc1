/*
 * Declares storage of timestamped rows with lookup and deletion by id or by creation time, plus
 * transactional blocks with or without a result.
 */
package com.zalririx.sdk.internal;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import com.squareup.sqldelight.Query;

public interface LocalDatabase {
    Query findById(long id);

    void insert(String table, long timestamp, String data);

    void deleteById(long id);

    Query findBefore(long createdAt);

    void deleteBefore(long createdAt);

    void transaction(boolean isAsync, @NotNull Function1 block);

    Object transactionWithResult(boolean isAsync, @NotNull Function1 block);
}
