package com.cytadex.extension

import analytics.AnalyticsEvent
import analytics.AnalyticsRecorder
import android.content.Context
import com.cytadex.analytics.AnalyticsFlowKey

/** The app's analytics recorder as any context reaches it, for screens and receivers without a flow of their own. */
val Context.analyticsRecorder: ContextAnalyticsRecorder
    get() = ContextAnalyticsRecorder

/** Sends one-off flow records through [AnalyticsRecorder.sendEvents]. */
object ContextAnalyticsRecorder {
    fun sendEvents(context: Context, flowKey: AnalyticsFlowKey, immediate: Boolean, vararg events: AnalyticsEvent) =
        AnalyticsRecorder.sendEvents(context, flowKey, immediate, *events)
}
