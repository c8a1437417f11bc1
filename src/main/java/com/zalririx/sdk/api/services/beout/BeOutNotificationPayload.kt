package com.zalririx.sdk.api.services.beout

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.tracking.domain.TrackerId

/**
 * The server's be-out status of a tracker, pushed or polled: in or out of the vehicle as of
 * [updatedAt], and how long after an "out" the tracker is checked out.
 */
data class BeOutNotificationPayload(
    val trackerId: TrackerId?,
    val status: BeOutInOutStatus,
    val updatedAt: Instant,
    val countdownDuration: Duration
) {
    companion object {
        /**
         * Reads a push message's data; null when it is not a be-out status (no known status or
         * no update time).
         */
        fun from(data: Map<String, String>): BeOutNotificationPayload? {
            val status = BeOutInOutStatus.values().firstOrNull { it.name == data["status"] } ?: return null
            val updatedAt = data["updatedAt"]?.toLongOrNull() ?: return null
            return BeOutNotificationPayload(
                data["trackerId"]?.let(TrackerId::create),
                status,
                Instant.ofEpochMilli(updatedAt),
                Duration.ofMillis(data["countdownDuration"]?.toLongOrNull() ?: 0L)
            )
        }
    }
}
