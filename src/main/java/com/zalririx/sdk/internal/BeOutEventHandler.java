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
     * Takes a continuation and returns Object rather than a typed result; callers must handle
     * whatever comes back through that protocol.
     */
    Object collect(coroutine.Continuation continuation);

    void notify(BeOutNotificationPayload payload);
}
