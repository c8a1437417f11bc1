package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.domains.Instant;
import com.zalririx.sdk.api.services.beout.BeOutAbortReason;
import com.zalririx.sdk.api.services.beout.BeOutNotificationPayload;

public interface BeOutEventHandler {
    void onInstantReceived(Instant instant);

    void abort(BeOutAbortReason reason);

    void sendNotification(BeOutNotificationPayload payload);

    void setToken(String token);

    void register(EventCallback2 onNotify);

    /**
     * Sends the tracker's pending events to the server; a suspending call (it takes the
     * continuation) that returns once they are flushed.
     */
    Object flushEvents(kotlin.coroutines.Continuation continuation);

    void notify(BeOutNotificationPayload payload);
}
