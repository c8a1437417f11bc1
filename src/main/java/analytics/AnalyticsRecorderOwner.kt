package analytics

import app.analytics.flow.LifecycleAnalyticsFlow

/** A screen that records its analytics flow; its content reports events through [analyticsRecorder]. */
interface AnalyticsRecorderOwner {
    val analyticsRecorder: LifecycleAnalyticsFlow
}
