package com.zalririx.sdk.internal.services.tracking.domain

/** What a tracker knows of its journey along with a state change. */
interface TrackerDataX
