package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.services.tracking.domain.TrackerId;

/**
 * Started, stopped and aborted are reported through separate callbacks, each carrying the
 * TrackerId.
 */
public interface TrackerListener {
    void onStarted(TrackerId trackerId);

    void onStopped(TrackerId trackerId);

    void onAborted(TrackerId trackerId);
}
