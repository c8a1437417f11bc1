/*
 * Six BeOut event kinds; entries wraps values() as Kotlin EnumEntries, in declaration order.
 */
package com.zalririx.sdk.internal;

public enum BeOutEventType {
    beOutPushReceived,
    beOutPollReceived,
    beOutScheduled,
    beOutPerformed,
    beOutAborted,
    beOutDiagnostics;

    private static final kotlin.enums.EnumEntries<BeOutEventType> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
