package com.zalririx.sdk.api.services.tracking.domain

/** Where a tracker is in its journey: checking in, tracking, checking out, closing, closed. */
enum class TrackerState {
    CHECK_IN,
    TRACKING,
    CHECKOUT,
    CLOSING,
    CLOSED,
}
