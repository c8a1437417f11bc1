package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.JourneyTracking

/** A running tracker's data: why it checks out, and who closed it once it is closed. */
data class TrackerData(
    val checkingOutReasons: Set<JourneyTracking.NotReadyReason> = emptySet(),
    val closingSource: JourneyTracking.ClosingSource? = null,
) : TrackerDataX
