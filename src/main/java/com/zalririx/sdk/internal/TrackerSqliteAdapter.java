/*
 * Declares synchronous tracker storage: insert returning a long, delete by TrackerData, and a set
 * of stored tracker ids.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.services.tracking.domain.TrackerData;

import java.util.Set;

public interface TrackerSqliteAdapter {
    void deleteTracker(TrackerData data);

    Set getTrackerIds();

    long insertTracker(TrackerData data);
}
