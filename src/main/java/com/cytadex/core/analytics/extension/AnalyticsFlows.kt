package com.cytadex.core.analytics.extension

import androidx.activity.ComponentActivity
import app.analytics.config.FlowConfig
import app.analytics.flow.LifecycleAnalyticsFlow
import com.cytadex.analytics.AnalyticsFlowKey

/** The activity's analytics flow under the given key, recorded while the activity is started. */
fun ComponentActivity.createAnalyticsFlow(flowKey: () -> AnalyticsFlowKey) =
    LifecycleAnalyticsFlow({ this }, FlowConfig(flowKey), lifecycle)

/** The activity's analytics flow as [config] describes it, recorded while the activity is started. */
fun ComponentActivity.createAnalyticsFlow(config: FlowConfig) = LifecycleAnalyticsFlow({ this }, config, lifecycle)
