/*
 * Reports the opening and closing of an analytics flow around a piece of Compose UI.
 * AnalyticsFlowContent turns lifecycle states into lifecycle events and keeps one
 * FlowAnalyticsReporter per flow key. It registers a FlowLifecycleObserver that calls the
 * reporter's openFlow or closeFlow, each with an event factory, and leaving the composition also
 * calls closeFlow. PopupFlowContent and ActivityFlowContent only build popup or activity event
 * factories and delegate to it.
 */
package app.analytics.compose

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.analytics.flow.FlowAnalyticsReporter
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.analytics.AnalyticsFlowKey

/**
 * openEvent and closeEvent are states, not events: the flow opens on the event moving up from
 * either state and closes on the event moving down from closeEvent, and a null state disables that
 * trigger.
 */
@Composable
fun AnalyticsFlowContent(
    flowKey: AnalyticsFlowKey,
    openEventFactory: () -> AnalyticsEvent,
    closeEventFactory: () -> AnalyticsEvent,
    openEvent: Lifecycle.State?,
    closeEvent: Lifecycle.State?,
    content: @Composable () -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val open = openEvent?.let { Lifecycle.Event.upFrom(it) }
    // With the defaults CREATED and STARTED, open is ON_START, altOpen is ON_RESUME and close is
    // ON_STOP, so returning to the foreground calls openFlow for both ON_START and ON_RESUME.
    val altOpen = closeEvent?.let { Lifecycle.Event.upFrom(it) }
    val close = closeEvent?.let { Lifecycle.Event.downFrom(it) }

    // A close state of CREATED maps down to ON_DESTROY and is rejected, while STARTED maps to
    // ON_STOP and RESUMED to ON_PAUSE.
    if (close == Lifecycle.Event.ON_DESTROY) {
        throw IllegalArgumentException(
            "AnalyticsFlowContent cannot be used to listen for " +
                "Lifecycle.Event.ON_DESTROY, since Compose disposes of the composition " +
                "before ON_DESTROY observers are invoked."
        )
    }

    val applicationContext = LocalContext.current.applicationContext
    val reporter = remember(flowKey) {
        FlowAnalyticsReporter({ applicationContext }, flowKey)
    }
    val openFlow: () -> Unit = remember(reporter, openEventFactory) {
        { reporter.openFlow(openEventFactory) }
    }
    val closeFlow: () -> Unit = remember(reporter, closeEventFactory) {
        { reporter.closeFlow(closeEventFactory) }
    }

    // Keyed on the owner only, so the observer keeps the events and callbacks it was created with.
    // addObserver replays events up to the current state, so an owner that is already RESUMED runs
    // openFlow twice at once.
    DisposableEffect(lifecycleOwner) {
        val observer = FlowLifecycleObserver(open, altOpen, openFlow, close, closeFlow)
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            // This reports a close when the content leaves the composition while the owner is
            // still active, even if ON_STOP already closed the flow.
            closeFlow()
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Content below reaches the reporter through AnalyticsEventTracking.ListenerLocal.
    CompositionLocalProvider(AnalyticsEventTracking.ListenerLocal provides reporter, content = content)
}

/**
 * configureClose defaults to configureOpen, which defaults to configure, so passing only configure
 * applies it to both events. The factories are remembered without keys, so later changes to
 * popupType or the lambdas are ignored.
 */
@Composable
fun PopupFlowContent(
    popupType: String,
    configure: (AnalyticsEvent.AnalyticsEventBuilder.() -> Unit)? = null,
    configureOpen: (AnalyticsEvent.AnalyticsEventBuilder.() -> Unit)? = configure,
    configureClose: (AnalyticsEvent.AnalyticsEventBuilder.() -> Unit)? = configureOpen,
    open: Lifecycle.State? = Lifecycle.State.CREATED,
    close: Lifecycle.State? = Lifecycle.State.STARTED,
    content: @Composable () -> Unit,
) {
    val openEventFactory = remember {
        OpenPopupEventFactory(AnalyticsEventKey.OPEN_POPUP, popupType, configureOpen)
    }
    val closeEventFactory = remember {
        ClosePopupEventFactory(AnalyticsEventKey.CLOSE_POPUP, popupType, configureClose)
    }

    AnalyticsFlowContent(
        flowKey = AnalyticsFlowKey.POPUP,
        openEventFactory = openEventFactory,
        closeEventFactory = closeEventFactory,
        openEvent = open,
        closeEvent = close,
        content = content,
    )
}

@Composable
fun ActivityFlowContent(
    flowKey: AnalyticsFlowKey,
    open: Lifecycle.State? = Lifecycle.State.CREATED,
    close: Lifecycle.State? = Lifecycle.State.STARTED,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    // Remembered without keys, so the factories keep the first context and the intent data URI
    // seen on first composition. With no activity, the URI is null.
    val openEventFactory = remember {
        OpenActivityEventFactory(AnalyticsEventKey.OPEN_ACTIVITY, context)
    }

    val closeContext = LocalContext.current
    val activity = LocalActivity.current
    val uri = activity?.intent?.data
    val closeEventFactory = remember {
        CloseActivityEventFactory(AnalyticsEventKey.CLOSE_ACTIVITY, closeContext, uri)
    }

    AnalyticsFlowContent(
        flowKey = flowKey,
        openEventFactory = openEventFactory,
        closeEventFactory = closeEventFactory,
        openEvent = open,
        closeEvent = close,
        content = content,
    )
}
