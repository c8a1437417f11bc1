package analytics

import android.app.Activity
import app.analytics.config.FlowConfig
import com.cytadex.analytics.AnalyticsFlowKey

/** The analytics flow of an activity's screen, under the key that [flowKey] gives. */
open class AnalyticsRecorderBase(val activity: Activity, flowKey: Function0<*>) :
    FlowConfig({ flowKey() as AnalyticsFlowKey })
