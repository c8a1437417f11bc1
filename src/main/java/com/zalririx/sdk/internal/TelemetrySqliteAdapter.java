package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.domains.Instant;
import com.zalririx.sdk.internal.domains.telemetry.TelemetryEvent;

public interface TelemetrySqliteAdapter {
    /**
     * Fetch and delete take the same Instant cutoff, so callers can read one range and then purge
     * it.
     */
    Object deleteEventsBefore(Instant instant, Coroutines.Continuation2 continuation);

    Object getEventsBefore(Instant instant, Coroutines.Continuation2 continuation);

    Object saveEvent(TelemetryEvent event, Coroutines.Continuation2 continuation);

}
