package com.zalririx.sdk.internal;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Keyed store: put writes a field under a key, load and delete act on one key, and loadKeys lists
 * the keys.
 */
public interface Database2 {
    v70.a_2 loadAll();

    v70.a_2 loadSince(String key, long since);

    void insert(long id, String value);

    void put(String key, String field, String value);

    v70.a_2 load(String key);

    v70.a_2 loadKeys();

    void delete(String key);

    void transaction(boolean exclusive, @NotNull Function1 body);

    Object transactionWithResult(boolean exclusive, @NotNull Function1 body);
}
