/*
 * Lists the kinds of tracking event, such as position, power, connectivity, heartbeat and beacon
 * scans.
 */
package com.zalririx.sdk.internal.domains

internal enum class TrackingEventType {
    POSITION,
    ACTIVITY,
    WARNING,
    CHECKOUT,
    CLOSED,
    TICKET_CLOSED,
    TICKET_OPENED,
    SYNC_FAILURE,
    POWER,
    CONNECTIVITY,
    HEARTBEAT,
    LIFE_CYCLE,
    CLOCK_INFO,
    BEACON_SCAN,
    DATA
}
