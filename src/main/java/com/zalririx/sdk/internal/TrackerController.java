/*
 * Declares synchronous close and checkout requests for a tracker identified by TrackerId, each
 * reporting its outcome as a TrackerResult.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.services.tracking.domain.TrackerId;

public interface TrackerController {
    TrackerResult close(TrackerId trackerId);

    TrackerResult checkout(TrackerId trackerId, boolean force);

    enum TrackerResult {
        SUCCESS_CLOSE_SENT,
        SUCCESS_CHECKOUT_SENT,
        SUCCESS,
        ERROR_TRACKER_CLOSED,
        ERROR,
        ALREADY_IN_USE;

        /**
         * Kotlin enum entries list built from values(), in declaration order.
         */
        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }
}
