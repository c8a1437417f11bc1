package com.cytadex.core.analytics.extension

import androidx.activity.ComponentActivity
import app.analytics.config.FlowConfig
import app.analytics.flow.LifecycleAnalyticsFlow
import com.cytadex.analytics.AnalyticsFlowKey

/**
 * The activity's analytics flow under the key that [flowKey] gives, recorded while the activity is
 * started. The shared suppliers that callers pass are untyped, so the key is cast when it is read.
 */
fun ComponentActivity.createAnalyticsFlow(flowKey: () -> Any?) =
    LifecycleAnalyticsFlow({ this }, FlowConfig({ flowKey() as AnalyticsFlowKey }), lifecycle)
