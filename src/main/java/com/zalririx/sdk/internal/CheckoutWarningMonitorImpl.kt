/*
 * Watches motion-activity events and tells a CheckoutWarningListener when most of the recent ones
 * show on-foot or bicycle movement. start() registers with the ActivityMonitor and sets the
 * interval and the listener. Each onEvent() appends to a time-windowed list, prunes old entries
 * and calls evaluate(). evaluate() applies a cooldown, a minimum event count, a minimum age and a
 * 60% share test before notifying. stop() detaches and clears the listener, and start() can be
 * called again afterwards.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.CheckoutWarningListener
import com.zalririx.sdk.internal.domains.events.ActivityEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal class CheckoutWarningMonitorImpl(
    private val serverClock: ServerClock,
    private val activityMonitor: ActivityMonitor,
    private val sdkScope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider2,
) : ActivityListener<ActivityEvent>(), CheckoutWarningMonitor {

    /**
     * Guards addListener so repeated start() calls register this monitor only once; stop() resets
     * it.
     */
    private val started = AtomicBoolean(false)
    private var interval = CheckoutWarningMonitor.defaultInterval()
    private var listener: CheckoutWarningListener? = null
    /**
     * Time of the last warning, or of the last start(); evaluate() stays silent until interval has
     * passed since then.
     */
    private var lastWarningAt: Instant? = null
    /**
     * Holds events in arrival order; onEvent() drops those older than
     * CheckoutWarningMonitor.window(), so first is the earliest added event still in the window.
     */
    private val recentEvents = LinkedList<ActivityEvent>()

    companion object {
        private const val TAG = "d1"
    }

    private fun log(message: String) {}

    private fun evaluate() {
        lastWarningAt?.let {
            if (it.add(interval)?.isAfter(serverClock.now().time) == true) {
                log("CheckoutWarningMonitorImpl.evaluate() the app has already sent the checkout warning recently!")
                return
            }
        }
        if (recentEvents.size < 4) {
            log("CheckoutWarningMonitorImpl.evaluate() Minimum record match: the window has to contain at least")
            return
        }
        val windowEndAt = serverClock.now().time.subtract(Duration.ofMillis(TimeUnit.MINUTES.toMillis(1L)))
        if (!recentEvents.first.timestamp.isBefore(windowEndAt)) {
            log("CheckoutWarningMonitorImpl.evaluate() Minimum time match: the first motion activity event of the time window has to be older than 1 minute ago.")
            return
        }
        // An event counts when onFoot plus onBicycle exceeds 50, and a warning needs at least 60%
        // of the window to count. For example, 5 events give a threshold of 3.0, so 3 must count,
        // while 4 events give 2.4, so 3 are still needed.
        val onFootCount = recentEvents.count { it.onFoot + it.onBicycle > 50 }
        val acceptedCountToTriggerWarning = recentEvents.size * 0.6f
        if (onFootCount >= acceptedCountToTriggerWarning) {
            log("CheckoutWarningMonitorImpl.evaluate() Notify Listeners")
            listener?.let {
                // The callback runs in a coroutine on the default dispatcher, so evaluate() can
                // return before the listener runs, and lastWarningAt is set right away.
                sdkScope.launch(dispatcherProvider.defaultDispatcher) {
                    it.onCheckoutWarning()
                }
            }
            lastWarningAt = serverClock
                .now()
                .time
        }
    }

    override fun start(checkoutWarningInterval: Duration, checkoutWarningListener: CheckoutWarningListener) {
        log("CheckoutWarningMonitorImpl.start()")
        if (!started.getAndSet(true)) {
            activityMonitor.addListener(this)
        }
        interval = if (checkoutWarningInterval.toMillis() <= 0) {
            CheckoutWarningMonitor.defaultInterval()
        } else {
            checkoutWarningInterval
        }
        listener = checkoutWarningListener
        lastWarningAt =
            serverClock.now().time
    }

    override fun stop() {
        log("CheckoutWarningMonitorImpl.stop()")
        listener = null
        activityMonitor.removeListener(this)
        started.set(false)
    }

    override fun onEvent(event: ActivityEvent) {
        recentEvents.add(event)
        val eventDescription =
            "In Vehicle: %d, On Bicycle: %d, On Foot: %d, Walking: %d, Running: %d, Still: %d, Unknown: %d".format(
                event.inVehicle,
                event.onBicycle,
                event.onFoot,
                event.walking,
                event.running,
                event.still,
                event.unknown,
            )
        log("CheckoutWarningMonitorImpl.onEvent() $eventDescription")
        val windowStartAt = serverClock.now().time.subtract(CheckoutWarningMonitor.window())
        // drop the events that fell out of the time window
        recentEvents.removeAll { it.timestamp.isBefore(windowStartAt) }
        evaluate()
    }
}
