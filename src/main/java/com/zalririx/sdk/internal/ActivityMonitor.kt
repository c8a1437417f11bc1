package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.events.ActivityEvent

/**
 * Recognises the user's activity (in a vehicle, on foot, ...) and hands each result to its listeners.
 */
internal interface ActivityMonitor : ListenerMonitor<ActivityListener<ActivityEvent>>
