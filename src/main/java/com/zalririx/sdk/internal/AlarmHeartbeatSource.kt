/*
 * Emits periodic heartbeat events stamped with server time, driven by a RepeatingAlarm. start
 * stores the dispatcher and then schedules the alarm. A second start while a timer exists replaces
 * the dispatcher but keeps the old interval. Each alarm callback sends one HeartbeatEvent and
 * starts the alarm again. stop cancels the alarm and drops it, so a later start builds a fresh
 * one.
 */
package com.zalririx.sdk.internal

import android.content.Context
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.events.HeartbeatEvent

internal class AlarmHeartbeatSource(private val context: Context, private val serverClock: ServerClock) :
    HeartbeatMonitor {

    private var heartbeatTimer: RepeatingAlarm? = null
    private var heartbeatDispatcher: ((HeartbeatEvent) -> Unit)? = null

    companion object {
        private val TAG = AlarmHeartbeatSource::class.java.simpleName
    }

    override fun start(interval: Duration, heartbeatEventDispatcher: (HeartbeatEvent) -> Unit) {
        heartbeatDispatcher = heartbeatEventDispatcher
        scheduleHeartbeat(interval)
    }

    override fun stop() {
        heartbeatTimer?.let {
            it.cancel()
            heartbeatTimer = null
        }
    }

    private fun scheduleHeartbeat(duration: Duration) {
        // Only one alarm may exist at a time; the new interval is ignored until stop has cleared
        // the field.
        if (heartbeatTimer != null) {
            return
        }

        RepeatingAlarm(
            context = context,
            logPrefix = "StartHeartBeatScheduler",
            callback = { emitHeartbeat() },
        ).also { heartBeatTimer ->
            heartBeatTimer.setIntervalMillis(duration.toMillis())
            heartBeatTimer.start()
            heartbeatTimer = heartBeatTimer
        }
    }

    private fun emitHeartbeat() {
        heartbeatDispatcher?.invoke(
            HeartbeatEvent(
                source = TrackingEventSource.APP,
                timestamp = serverClock.now(),
            ),
        )
        // Re-arming after every dispatch keeps ticks coming until stop runs; once stop has nulled
        // the field this call does nothing.
        heartbeatTimer?.start()
    }
}
