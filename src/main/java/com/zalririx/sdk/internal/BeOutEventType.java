package com.zalririx.sdk.internal;

public enum BeOutEventType {
    beOutPushReceived,
    beOutPollReceived,
    beOutScheduled,
    beOutPerformed,
    beOutAborted,
    beOutDiagnostics;

    /**
     * Built from values(), so it follows declaration order. Reordering the constants changes this
     * order and every ordinal.
     */
    private static final la0.a_2 entries = kotlin.enums.a_2.a(values());
}
