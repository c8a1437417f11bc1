/*
 * Callback contract through which a running tracker reports back: each state change comes with the
 * tracker and its data, failures come as TrackerException, and warnings carry no tracker.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.domain.TrackerState
import com.zalririx.sdk.internal.domains.TrackerWarning
import com.zalririx.sdk.internal.services.tracking.domain.TrackerDataX

/** Hears a tracker's state changes, failures and warnings. */
internal interface JourneyTrackingListener {
    fun onTrackerStateChanged(tracker: Tracker, trackerData: TrackerDataX, trackerState: TrackerState)

    fun onTrackerException(tracker: Tracker, e: TrackerException)

    fun onTrackerWarning(trackerWarning: TrackerWarning)
}
