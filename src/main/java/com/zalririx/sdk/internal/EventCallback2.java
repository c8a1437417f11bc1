/*
 * Callback handed a TrackingState2 status; BeOutEventHandler.register accepts one.
 */
package com.zalririx.sdk.internal;

public interface EventCallback2 {
    void onEvent(TrackingState2 status);
}
