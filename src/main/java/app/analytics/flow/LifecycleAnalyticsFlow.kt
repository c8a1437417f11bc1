package app.analytics.flow

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.analytics.config.FlowConfig

/**
 * [FlowAnalyticsReporter] that automatically manages the recording lifecycle based on Android lifecycle
 * events.
 *
 * The flow starts recording on the event up from the config's start or stop state and stops
 * on the event down from its stop state, sending the recorded events.
 */
class LifecycleAnalyticsFlow(
    contextProvider: () -> Context,
    private val config: FlowConfig,
    private val lifecycle: Lifecycle
) : FlowAnalyticsReporter(contextProvider, config.flowKey()) {

    init {
        lifecycle.addObserver(FlowLifecycleObserver())
    }

    inner class FlowLifecycleObserver : LifecycleEventObserver {

        /**
         * With startState CREATED and stopState STARTED, start is ON_START, stop is ON_RESUME and
         * finish is ON_PAUSE. upFrom and downFrom return null for states with no such event, and a
         * null branch never matches.
         */
        private val startEvent = Lifecycle.Event.upFrom(config.startState)
        private val stopEvent = Lifecycle.Event.upFrom(config.stopState)
        private val finishEvent = Lifecycle.Event.downFrom(config.stopState)

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                // Start or resume the analytics recording
                startEvent, stopEvent -> {
                    // A repeated start or stop event neither opens a second record nor reports a
                    // second start event.
                    if (record == null) {
                        startRecording()
                        val context = contextProvider().applicationContext
                        report(config.createStartEventBuilder(context).build())
                    }
                }
                // Stop the analytics recording
                finishEvent -> {
                    if (record != null) {
                        val context = contextProvider().applicationContext
                        // The finish event is reported before sending, so it is part of the sent
                        // record.
                        report(config.createFinishEventBuilder(context).build())
                        record?.let { sender.send(it) }
                        // Cleared after sending so the next start or stop event opens a fresh
                        // record.
                        record = null
                    }
                }
                else -> Unit
            }

            // No events follow ON_DESTROY, so the observer unregisters itself.
            if (event == Lifecycle.Event.ON_DESTROY) {
                lifecycle.removeObserver(this)
            }
        }
    }
}
