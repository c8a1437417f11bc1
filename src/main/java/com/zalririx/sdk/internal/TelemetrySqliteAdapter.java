/*
 * Declares suspending telemetry event storage: save one event, list the events before an instant,
 * and delete the events before an instant, with results delivered through the continuation.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.domains.Instant;
import com.zalririx.sdk.internal.domains.telemetry.TelemetryEvent;

public interface TelemetrySqliteAdapter {
    Object deleteEventsBefore(Instant instant, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    Object getEventsBefore(Instant instant, kotlin.coroutines.Continuation<? super java.util.List<TelemetryEvent>> continuation);

    Object saveEvent(TelemetryEvent event, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

}
