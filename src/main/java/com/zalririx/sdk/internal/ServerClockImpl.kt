/*
 * Estimates the server's current time by pairing one fetched server instant with the device's
 * monotonic elapsed time at the moment it was stored. sync() starts at most one info fetch at a
 * time, and its callback records the server time. timeAt() then adds the elapsed time since that
 * moment to the stored instant. Until a sync succeeds, every reading falls back to the device wall
 * clock. All mutable fields are read and written under the single lock object.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.json.InfoRest

open class ServerClockImpl(private val infoHttpAdapter: Tracker2) : ServerClock {
    private val lock: Any = Any()
    private var offset: Duration? = null
    private var serverInstant: Instant? = null
    private var syncElapsedTime: Duration? = null
    /**
     * True while a fetch is in flight, so repeated sync() calls start no second request; both
     * callbacks clear it.
     */
    private var syncing = false

    override fun now(): ClockOffset {
        return timeAt(currentElapsedRealtime())
    }

    override fun serverOffset(): Duration {
        return offset ?: Duration.zero()
    }

    override fun sync() {
        synchronized(lock) {
            if (!syncing) {
                syncing = true
                infoHttpAdapter.fetchInfo(object : HttpCallback<InfoRest>() {
                    override fun onSuccess(info: InfoRest) {
                        synchronized(lock) {
                            TAG
                            syncing = false
                            storeServerTime(info.time)
                        }
                    }

                    override fun onFailure(errorResponse: ErrorResponseInternal) {
                        synchronized(lock) {
                            syncing = false
                        }
                        TAG
                        errorResponse.throwable
                    }
                })
            }
        }
    }

    /**
     * This is the monotonic base for both storing a sync and computing timeAt, so an override must
     * keep both consistent.
     */
    open fun currentElapsedRealtime(): Duration {
        return Duration.elapsedRealtime()
    }

    private fun storeServerTime(time: Instant) {
        synchronized(lock) {
            serverInstant = time
            syncElapsedTime = currentElapsedRealtime()
            // The offset between device wall clock and server time is taken from the first
            // successful sync only; later syncs refresh serverInstant and syncElapsedTime but
            // leave it unchanged.
            if (offset == null) {
                offset = Duration.between(Instant.now(), serverInstant!!)
            }
        }
    }

    override fun isSynced(): Boolean {
        return synchronized(lock) {
            syncElapsedTime != null && serverInstant != null
        }
    }

    override fun timeAt(elapsedRealtimeMs: Duration): ClockOffset {
        synchronized(lock) {
            // isSynced() takes the same lock again, which works because JVM monitors are
            // reentrant.
            return if (isSynced()) {
                // send difference between sync done and now
                val offset = elapsedRealtimeMs.subtract(syncElapsedTime!!)
                // For example, a sync stored at elapsed 10 000 ms with server time T, queried at
                // elapsed 12 500 ms, yields T plus 2.5 s.
                ClockOffset(TimeSource.SERVER_CLOCK, serverInstant!!.add(offset))
            } else {
                // default to device
                ClockOffset(TimeSource.DEVICE_TIME, Instant.ofEpochMilli(System.currentTimeMillis()))
            }
        }
    }

    override fun isDeviating(timeToCompare: Instant): Boolean {
        // Check if provided time differs substantially from server offset
        val offset = now()
        val source = offset.source
        val time = offset.time
        // API sync has limited accuracy, therefore we only compare up to that accuracy
        if (source == TimeSource.SERVER_CLOCK && timeToCompare.durationTo(time).abs() <= ServerClock.syncAccuracy) {
            return false
        }
        return true
    }

    companion object {
        private val TAG = "kd"
    }
}
