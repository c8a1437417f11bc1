package app.analytics.flow

import android.content.Context
import app.analytics.sender.AnalyticsSender
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.core.analytics.model.AnalyticsRecord
import com.cytadex.core.analytics.model.AnalyticsRecordFactory

/**
 * Base class for analytics flow reporters that hold the record of the current flow.
 *
 * Call [startRecording] to open a record. Events reported while a record is open
 * are added to it.
 */
open class FlowAnalyticsReporter(
    protected val contextProvider: () -> Context,
    protected val flowKey: AnalyticsFlowKey
) : AnalyticsEventReporter {

    private val recordFactory by lazy { AnalyticsRecordFactory() }
    /**
     * Resolved on first use, so the context provider is not called during construction.
     */
    protected val sender: AnalyticsSender by lazy { contextProvider().getSender() }

    /**
     * Volatile so a record set or cleared on one thread is seen by report() on another.
     */
    @Volatile
    protected var record: AnalyticsRecord? = null

    override fun report(event: AnalyticsEvent) {
        // Does nothing while no record is open, so events before startRecording are lost.
        record?.addEvent(event)
    }

    /** [report] under the name that screens call it by. */
    fun addEvent(event: AnalyticsEvent) = report(event)

    /** [report] under the name that screens call it by. */
    fun submitEvent(event: AnalyticsEvent) = report(event)

    protected fun startRecording() {
        // An already open record is kept, not replaced.
        if (record != null) return

        val context = contextProvider().applicationContext
        record = recordFactory.create(context, flowKey)
    }

    /** Opens a record, if none is open, and reports the event that [openEvent] builds as its first. */
    fun openFlow(openEvent: () -> AnalyticsEvent) {
        if (record != null) return
        startRecording()
        report(openEvent())
    }

    /** Reports the event that [closeEvent] builds, sends the open record and clears it; nothing while none is open. */
    fun closeFlow(closeEvent: () -> AnalyticsEvent) {
        val current = record ?: return
        report(closeEvent())
        sender.send(current)
        record = null
    }
}
