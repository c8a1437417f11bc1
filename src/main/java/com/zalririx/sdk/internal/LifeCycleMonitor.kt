package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.events.LifeCycleEvent

/**
 * Reports the app's passage between foreground and background to its listeners, and tells whether
 * the app is in the foreground now.
 */
internal interface LifeCycleMonitor : ListenerMonitor<LifeCycleListener<LifeCycleEvent>>, ForegroundChecker
