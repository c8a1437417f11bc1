/*
 * Declares attempts to send a checkout or a close for a TrackerId at a timestamp, each reporting
 * one SendResult value.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.services.tracking.domain.TrackerId;

public interface TrackerSender {
    SendResult trySendCheckout(TrackerId id, long timeStamp);

    SendResult trySendClose(TrackerId id, long timeStamp);

    enum SendResult {
        SUCCESS_CLOSE_SENT,
        SUCCESS_CHECKOUT_SENT,
        SUCCESS_DONE,
        SUCCESS_MORE,
        ERROR_TRACKER_CLOSED,
        ERROR,
    }
}
