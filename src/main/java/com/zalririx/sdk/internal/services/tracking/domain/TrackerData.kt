package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.domain.TrackerId

/**
 * A running tracker's data: why it checks out, who closed it once it is closed, and the tracker's
 * id, under which its store (`TrackerSqliteAdapter`) keeps it.
 */
data class TrackerData(
    val checkingOutReasons: Set<JourneyTracking.NotReadyReason> = emptySet(),
    val closingSource: JourneyTracking.ClosingSource? = null,
    val trackerId: TrackerId? = null,
) : TrackerDataX
