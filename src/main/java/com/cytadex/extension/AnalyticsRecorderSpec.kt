package com.cytadex.extension

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.analytics.config.FlowConfig
import app.analytics.flow.LifecycleAnalyticsFlow
import com.cytadex.analytics.AnalyticsFlowKey

/** How a screen's analytics flow records, as the block of [createAnalyticsRecorder] sets it. */
class AnalyticsRecorderSpec {
    internal var stopState = Lifecycle.State.STARTED

    /** Records the screen's events from its start until it is destroyed, not only while it is started. */
    fun logAllEvents() {
        stopState = Lifecycle.State.CREATED
    }
}

/**
 * The activity's analytics flow, under the flow key named after the activity's class
 * (TicketingTripSummaryActivity records under TICKETING_TRIP_SUMMARY_ACTIVITY).
 */
fun ComponentActivity.createAnalyticsRecorder(configure: AnalyticsRecorderSpec.() -> Unit): LifecycleAnalyticsFlow {
    val spec = AnalyticsRecorderSpec().apply(configure)
    val flowKey = AnalyticsFlowKey.valueOf(javaClass.simpleName.replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").uppercase())
    return LifecycleAnalyticsFlow({ this }, FlowConfig({ flowKey }, stopState = spec.stopState), lifecycle)
}

/** The activity's analytics flow as [config] describes it. */
fun ComponentActivity.createAnalyticsRecorder(config: FlowConfig): LifecycleAnalyticsFlow =
    LifecycleAnalyticsFlow({ this }, config, lifecycle)

/** The fragment's analytics flow under the key that [flowKey] gives, recorded from the fragment's start until it pauses. */
fun createAnalyticsRecorder(fragment: Fragment, flowKey: () -> AnalyticsFlowKey): LifecycleAnalyticsFlow =
    LifecycleAnalyticsFlow({ fragment.requireContext() }, FlowConfig(flowKey), fragment.lifecycle)
