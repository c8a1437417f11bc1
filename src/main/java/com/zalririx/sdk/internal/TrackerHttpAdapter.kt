package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.TrackerDataRest

/** The tracker endpoint; the result reaches the given callback. */
interface TrackerHttpAdapter {
    /** The user's open tracker; a user without one gets a not-found error. */
    fun fetchTracker(callback: HttpCallback<TrackerDataRest>)
}
