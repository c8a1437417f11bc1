/*
 * A Clock2 that schedules one delayed WorkManager job per tag and exposes the resulting ticks as a
 * shared flow. setOffset enqueues a one-time TickerWorker delayed until the given instant and
 * replaces any pending one under the same tag. stop cancels the work with that tag. The init block
 * registers this instance with TickerWorker under workTag. start emits one tick into the flow.
 */
package com.zalririx.sdk.internal

import android.os.SystemClock
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.services.scheduling.TickerWorker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class WorkManagerTicker(
    private val workManager: WorkManager,
    private val workTag: String,
    private val diagnostics: (String) -> Unit
) : Clock2 {
    /**
     * replay = 1 keeps the last tick, so a collector that subscribes after the emission still
     * receives it; DROP_OLDEST means tryEmit never fails for lack of space.
     */
    private val ticks = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        TickerWorker.register(workTag, this)
    }

    override fun setOffset(instant: Instant) {
        // The delay is the gap between now and the target; a target 12 minutes ahead gives 720000
        // ms.
        val millis = Duration.between(Instant.now(), instant).toMillis()

        diagnostics("starting timer")
        workManager.enqueueUniqueWork(
            workTag,
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequestBuilder<TickerWorker>()
                .addTag(workTag)
                .setInitialDelay(millis, TimeUnit.MILLISECONDS)
                .build()
        )
    }

    override fun stop() {
        diagnostics("stopping timer")
        workManager.cancelAllWorkByTag(workTag)
    }

    override fun ticks(): SharedFlow<Unit> {
        return ticks.asSharedFlow()
    }

    /**
     * elapsedRealtime counts from boot, including deep sleep, so it suits measuring intervals;
     * now() gives wall-clock time instead.
     */
    override fun currentMillis(): Long = SystemClock.elapsedRealtime()

    override fun now(): Instant {
        return Instant.now()
    }

    override fun start() {
        ticks.tryEmit(Unit)
    }

    companion object
}
