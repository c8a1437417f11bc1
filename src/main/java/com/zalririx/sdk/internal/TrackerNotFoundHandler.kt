package com.zalririx.sdk.internal

/** Told when the tracker that ran elsewhere is gone from the server. */
interface TrackerNotFoundHandler {
    fun onNotFound()
}
