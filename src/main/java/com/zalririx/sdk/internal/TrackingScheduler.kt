/*
 * A flush can run once or repeat at an interval, and each returns a UUID; late events get a flush
 * of their own.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import java.util.UUID

/**
 * Schedules the upload of a tracker's events.
 */
interface TrackingScheduler {
    fun scheduleFlushing(trackerId: TrackerId, interval: Duration): UUID

    fun scheduleRecurring(trackerId: TrackerId, interval: Duration): UUID

    fun scheduleLateEvents(trackerId: TrackerId)

    fun cancelAll()
}
