package app.analytics.config

import android.content.Context
import androidx.lifecycle.Lifecycle
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.analytics.AnalyticsFlowKey

/**
 * What a lifecycle flow records: its key, the lifecycle states that open and close it, and the
 * events that mark its start and finish.
 */
open class FlowConfig(
    private val flowKeyProvider: () -> AnalyticsFlowKey,
    val startState: Lifecycle.State = Lifecycle.State.CREATED,
    val stopState: Lifecycle.State = Lifecycle.State.STARTED,
) {

    fun flowKey(): AnalyticsFlowKey = flowKeyProvider()

    open fun createStartEventBuilder(context: Context) = buildAnalyticsEvent(context)

    /** The start event; a screen's config adds its own attributes to it. */
    open fun buildAnalyticsEvent(context: Context) =
        AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.OPEN_ACTIVITY)

    open fun createFinishEventBuilder(context: Context) =
        AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CLOSE_ACTIVITY)
}
