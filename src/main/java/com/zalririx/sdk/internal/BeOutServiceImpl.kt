/*
 * Runs a countdown that starts when a tracker reports status out, and tells listeners when it is
 * scheduled, aborted or performed. Ticker ticks become PollTick events on the main dispatcher.
 * Tracking state changes arrive through onEvent, pushed payloads through handleNotification, and
 * polled statuses from pollStatus on the IO dispatcher. All of them go into the synchronized
 * BeOutStateMachine, which moves between Idle, Tracking and Planned and drops payloads older than
 * the last one it accepted. Listeners are called while the machine's lock and the listener set's
 * lock are both held.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.beout.BeOutAbortReason
import com.zalririx.sdk.api.services.beout.BeOutInOutStatus
import com.zalririx.sdk.api.services.beout.BeOutNotificationPayload
import com.zalririx.sdk.api.services.beout.BeOutService
import com.zalririx.sdk.api.services.beout.BeOutServiceListener
import com.zalririx.sdk.api.services.beout.BeOutState
import com.zalririx.sdk.api.services.beout.BeOutTransition
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.internal.domains.trackerclientoptions.BeOutPollingIntervalTrackerClientOption
import com.zalririx.sdk.internal.services.beout.BeOutHttpAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The outer instance lock guards only lastUpdate; the state machine synchronizes on itself.
 */
internal class BeOutServiceImpl(
  private val servicePort: BeOutHttpAdapter,
  private val trackingServicePort: BeOutEventHandler,
  private val ticker: Clock2,
  private val sdkScope: CoroutineScope,
  private val dispatcherProvider: DispatcherProvider2,
) : BeOutService, EventCallback2 {
  private val listeners: MutableSet<BeOutServiceListener> = mutableSetOf()
  private val stateMachine = BeOutStateMachine()

  init {
    trackingServicePort.register(this)
    // Because onEvent is synchronized, these ticks are serialized with payloads arriving from
    // other threads.
    sdkScope.launch(dispatcherProvider.mainDispatcher) {
      ticker.ticks().collect {
        stateMachine.onEvent(BeOutEvent.PollTick)
      }
    }
  }

  /**
   * Only Planned is exposed, with a lambda that aborts through UserAbortRequested; Idle and
   * Tracking both read as NotPlanned.
   */
  override val beOutState: BeOutState
    get() =
      when (val state = stateMachine.state) {
        is TrackingState.Planned -> BeOutState.Planned(state.at) { stateMachine.onEvent(BeOutEvent.UserAbortRequested) }
        else -> BeOutState.NotPlanned
      }

  /**
   * The payload is forwarded before the machine sees it, so it is forwarded even if the machine
   * then drops it as older.
   */
  override fun handleNotification(payload: BeOutNotificationPayload) {
    trackingServicePort.sendNotification(payload)
    stateMachine.onEvent(BeOutEvent.NotificationReceived(payload))
  }

  override fun registerBeOutServiceListener(listener: BeOutServiceListener) {
    synchronized(listeners) { listeners.add(listener) }
  }

  override fun unregisterBeOutServiceListener(listener: BeOutServiceListener) {
    synchronized(listeners) { listeners.remove(listener) }
  }

  override fun onEvent(state: TrackingState2) {
    stateMachine.onEvent(BeOutEvent.TrackingStateChanged(state))
  }

  /**
   * The machine handles the result first, so a countdown may be scheduled or performed before the
   * status is forwarded. Forwarding happens only for a strictly newer updatedAt, tracked apart
   * from the machine's lastUpdatedAt.
   */
  private fun pollStatus(trackerId: String) {
    sdkScope.launch(dispatcherProvider.ioDispatcher) {
      try {
        trackingServicePort.setToken("requesting status")
        val status = servicePort.fetchStatus(trackerId)
        stateMachine.onEvent(BeOutEvent.NotificationReceived(status))
        synchronized(this@BeOutServiceImpl) {
          if (status.updatedAt > lastUpdate) {
            trackingServicePort.notify(status)
            lastUpdate = status.updatedAt
          }
        }
      } catch (e: Exception) {
        // nextPollAt was already advanced, so after a failure the next attempt waits a full
        // interval.
        trackingServicePort.setToken("Error polling: ${e.message}")
      }
    }
  }

  /**
   * Starting at epoch zero lets the first polled status with any later updatedAt be forwarded.
   */
  private var lastUpdate: Instant = Instant.ofEpochMilli(0)

  private fun notifyListeners(transition: BeOutTransition) {
    synchronized(listeners) {
      listeners.forEach {
        it.handleTransition(transition)
      }
    }
  }

  companion object;

  inner class BeOutStateMachine(initialState: TrackingState = TrackingState.Idle) {
    /**
     * Zero makes the first PollTick in Tracking poll at once; Long.MAX_VALUE disables polling.
     */
    private var nextPollAt: Instant = Instant.ofEpochMilli(0)
    private var pollInterval: Duration = BeOutPollingIntervalTrackerClientOption.DEFAULT_POLL_INTERVAL
    /**
     * Set when the timer fired on a stale update, so that a poll answer with the same timestamp
     * can perform the update.
     */
    private var timerCompleted = false

    var state: TrackingState = initialState
      private set

    private var lastUpdatedAt: Instant = Instant.ofEpochMilli(0)
    private var lastEventMillis = 0L

    /**
     * Example: last accepted payload at 10:03:30 and timer at 10:05:00 is 90 s, so the update is
     * stale.
     */
    private fun hasStaleUpdate() = (ticker.currentMillis() - lastEventMillis) > 60_000L

    // Events without effect in the current state are ignored.
    private fun assertNotNull(event: BeOutEvent) {
      state.javaClass
      event.javaClass
    }

    /**
     * The lock is reentrant, so nested calls on the same thread, from listeners or the PollTick
     * branch, do not block.
     */
    @Synchronized
    internal fun onEvent(event: BeOutEvent) {
      when (event) {
        is BeOutEvent.NotificationReceived -> {
          // Equal timestamps pass this check, which the same-update branch in Planned relies on.
          if (event.payload.updatedAt < lastUpdatedAt) {
            return
          }
        }
        else -> Unit
      }
      when (val state = state) {
        TrackingState.Idle -> when (event) {
          is BeOutEvent.PollTick -> Unit
          is BeOutEvent.TrackingStateChanged -> when (event.state) {
            is TrackingState2.TrackingState -> {
              with(event.state.tracker) {
                // Only a countdown tracker leaves Idle. A countdownDuration of zero or less means
                // Tracking never polls.
                if (isCountdown()) {
                  this@BeOutStateMachine.state = TrackingState.Tracking(event.state.tracker)
                  pollInterval = countdownDuration()
                  nextPollAt = if (pollInterval.toMillis() <= 0L) Instant.ofEpochMilli(Long.MAX_VALUE) else Instant.ofEpochMilli(0)
                }
              }
            }
            else -> Unit
          }
          else -> assertNotNull(event)
        }

        is TrackingState.Tracking -> when (event) {
          is BeOutEvent.NotificationReceived -> {
            if (event.payload.trackerId == state.tracker.trackerId) {
              // Only an out with a strictly newer timestamp plans a countdown, so a repeated
              // identical out does nothing.
              if (event.payload.status == BeOutInOutStatus.out && event.payload.updatedAt > lastUpdatedAt) {
                scheduleCountdown(event, state.tracker)
              }

              // Store timestamp of update. It might be needed in next state.
              lastUpdatedAt = event.payload.updatedAt
              lastEventMillis = ticker.currentMillis()
            } else {
              state.tracker.trackerId.toString() to event.payload.trackerId.toString()
            }
          }
          is BeOutEvent.TrackingStateChanged -> when (event.state) {
            is TrackingState2.TrackingState, is TrackingState2.TrackingIdleState -> Unit
            else -> {
              // Leaving Tracking for any other tracking state notifies no listener.
              this@BeOutStateMachine.state = TrackingState.Idle
            }
          }
          // With a 30 s interval and a tick at 12:00:00, it polls and sets the next poll to
          // 12:00:30.
          BeOutEvent.PollTick -> if (ticker.now() >= nextPollAt) {
            nextPollAt = ticker.now().plus(pollInterval)
            state.tracker.trackerId?.value()?.let {
              pollStatus(
                it,
              )
            }
          }
          BeOutEvent.TimerFired -> assertNotNull(event)
          BeOutEvent.UserAbortRequested -> assertNotNull(event)
        }

        is TrackingState.Planned -> when (event) {
          is BeOutEvent.NotificationReceived -> {
            if (event.payload.trackerId == state.tracker.trackerId) {
              // An in while planned cancels the countdown, returns to Tracking and reports a
              // system-initiated abort.
              if (event.payload.status == BeOutInOutStatus.`in`) {
                this@BeOutStateMachine.state = TrackingState.Tracking(state.tracker)
                ticker.stop()
                // cancel event
                BeOutAbortReason.systemInitiated.let {
                  notifyListeners(BeOutTransition.Aborted(BeOutState.NotPlanned, it))
                  trackingServicePort.abort(it)
                }
              } else if (event.payload.updatedAt > lastUpdatedAt) {
                ticker.stop()
                scheduleCountdown(event, state.tracker)
              } else if (timerCompleted || ticker.now() >= state.at) {
                trackingServicePort.setToken(
                  if (timerCompleted)
                    "timer completed, update was stale and got same update"
                  else
                    "timer did NOT complete, but time already exceeded planned time when we got the same update",
                )
                timerCompleted = false
                performUpdate(state)
              }
              // Store timestamp of update. It might be needed in next state.
              lastUpdatedAt = event.payload.updatedAt
              lastEventMillis = ticker.currentMillis()
              // Cleared for every payload from this tracker, so the flag only lasts until the next
              // answer.
              timerCompleted = false
            } else {
              state.tracker.trackerId.toString() to event.payload.trackerId.toString()
            }
          }
          is BeOutEvent.TrackingStateChanged -> when (event.state) {
            is TrackingState2.TrackingState, is TrackingState2.TrackingIdleState -> Unit
            else -> {
              // Unlike the same change in Tracking, leaving during a countdown also reports a
              // system-initiated abort.
              this@BeOutStateMachine.state = TrackingState.Idle
              ticker.stop()
              BeOutAbortReason.systemInitiated.let {
                notifyListeners(BeOutTransition.Aborted(BeOutState.NotPlanned, it))
                trackingServicePort.abort(it)
              }
            }
          }
          BeOutEvent.TimerFired -> {
            // On a stale update it polls first and lets the answer perform the update; otherwise
            // it performs it at once.
            if (hasStaleUpdate()) {
              timerCompleted = true
              state.tracker.trackerId?.value()?.let {
                pollStatus(
                  it,
                )
              }
            } else {
              performUpdate(state)
            }
          }
          BeOutEvent.UserAbortRequested -> {
            // A user abort returns to Tracking rather than Idle, so a later newer out can plan a
            // new countdown.
            this@BeOutStateMachine.state = TrackingState.Tracking(state.tracker)
            ticker.stop()
            BeOutAbortReason.userInitiated.let {
              notifyListeners(BeOutTransition.Aborted(BeOutState.NotPlanned, it))
              trackingServicePort.abort(it)
            }
          }
          BeOutEvent.PollTick -> {
            val now = ticker.now()
            // Reaching the planned instant fires TimerFired through a nested call; until then
            // polling continues at pollInterval.
            if (now >= state.at) {
              ticker.stop()
              onEvent(BeOutEvent.TimerFired)
            } else if (now >= nextPollAt) {
              nextPollAt = now.plus(pollInterval)
              state.tracker.trackerId?.value()?.let { pollStatus(it) }
            }
          }
        }
      }
      state.toString()
    }

    private fun scheduleCountdown(event: BeOutEvent.NotificationReceived, tracker: Tracker) {
      // out was reported, now countdown
      val at = ticker.now().plus(event.payload.countdownDuration)
      // Example: now 10:00:00 and a 5-minute countdownDuration plan 10:05:00; listeners and
      // trackingServicePort get the same instant.
      this@BeOutStateMachine.state = TrackingState.Planned(tracker, at)
      ticker.setOffset(at)

      notifyListeners(BeOutTransition.Scheduled(BeOutState.Planned(at) { onEvent(BeOutEvent.UserAbortRequested) }))

      trackingServicePort.onInstantReceived(at)
    }

    private fun performUpdate(state: TrackingState.Planned) {
      // Returning to Tracking lets a later out plan another countdown.
      this@BeOutStateMachine.state = TrackingState.Tracking(state.tracker)
      notifyListeners(BeOutTransition.Performed(BeOutState.NotPlanned))
      // The events are flushed on the IO dispatcher, without blocking the calling thread.
      sdkScope.launch(dispatcherProvider.ioDispatcher) { trackingServicePort.flushEvents() }
    }
  }
}
