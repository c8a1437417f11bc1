/*
 * Enumerates four time source kinds and builds their Kotlin entries list once, when the class
 * initialises.
 */
package com.zalririx.sdk.internal;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum TimeSource {
    SERVER_CLOCK,
    DEVICE_TIME,
    OFFSET_SERVER_CLOCK,
    SERVER;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
