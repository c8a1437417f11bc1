/*
 * Maps lifecycle events to two callbacks: either open event runs openAction and the close event
 * runs closeAction. Open is checked first, so an event that is both only opens, and null events
 * never match.
 */
package app.analytics.compose

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class FlowLifecycleObserver(
    private val openEvent: Lifecycle.Event?,
    private val altOpenEvent: Lifecycle.Event?,
    private val openAction: () -> Unit,
    private val closeEvent: Lifecycle.Event?,
    private val closeAction: () -> Unit,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when {
            event == openEvent || event == altOpenEvent -> openAction()
            event == closeEvent -> closeAction()
        }
    }
}
