/*
 * Enumerates two location source kinds, fused and fake, along with a Kotlin entries list built
 * once.
 */
package com.zalririx.sdk.internal;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum LocationSourceType2 {
    fused,
    fake;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
