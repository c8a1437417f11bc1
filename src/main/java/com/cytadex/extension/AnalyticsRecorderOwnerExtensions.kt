package com.cytadex.extension

import analytics.AnalyticsEvent
import analytics.AnalyticsRecorderOwner

/** Adds the event to the screen's analytics flow. */
fun AnalyticsRecorderOwner.submitAnalyticsEvent(event: AnalyticsEvent) = analyticsRecorder.report(event)
