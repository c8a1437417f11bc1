package com.zalririx.sdk.internal.services.tracking.domain

/** A tracker's data before its check-in: nothing is known of the journey yet. */
object TrackerDataPreCheckIn : TrackerDataX
