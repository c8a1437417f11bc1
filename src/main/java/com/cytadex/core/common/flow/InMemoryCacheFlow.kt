/*
 * Shares one upstream collection among many collectors by caching its latest value or failure in a
 * state flow. Each collection first makes sure an upstream job is running in the given scope, then
 * replays the cached state. Values are emitted, a failure is rethrown, and the empty start state
 * emits nothing. When upstream ends or fails, the job goes inactive, so the next collector starts
 * a fresh upstream collection.
 */
package com.cytadex.core.common.flow

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.filelog.AppLogger

class InMemoryCacheFlow<T>(
    private val tag: String,
    private val upstream: Flow<T>,
    private val scope: CoroutineScope,
    private val initialValue: CacheState<T>,
    private val started: SharingStarted,
) : AbstractFlow<T>() {

    private val stateFlow = MutableStateFlow<CacheState<T>>(initialValue)
    /**
     * This counts failures, not subscribers: each failure gets the next number, starting at 1.
     */
    private val subscriptionCount = AtomicInteger(0)
    private val mutex = Mutex()
    private var subscriptionJob: Job? = null

    override suspend fun collectSafely(collector: FlowCollector<T>) {
        // The snapshot is taken before onStart can relaunch upstream. A failure cached before this
        // collection began is skipped rather than rethrown, so a late collector retries instead of
        // failing at once.
        val current = stateFlow.value
        stateFlow.onStart { ensureActiveJob() }
            .dropWhile { state -> state is UpstreamFailure<*> && state === current }
            .transform { state ->
                when (state) {
                    is UpstreamValue -> emit(state.value)
                    is UpstreamFailure -> throw state.error
                    is NoValue -> Unit
                }
            }
            .collect(collector)
    }

    private suspend fun ensureActiveJob() =
        mutex.withLock {
            val subscriptions = stateFlow.subscriptionCount.value
            val alive = subscriptionJob?.isActive ?: false
            AppLogger.debug(tag, "ensureActiveJob: subscriptionCount=$subscriptions, isActive=$alive")
            if (!alive) {
                subscriptionJob =
                    scope.launch(start = CoroutineStart.UNDISPATCHED) {
                        collectUpstream()
                    }
            }
        }

    private suspend fun collectUpstream(): Throwable? =
        try {
            // Each value replaces the cached state. The job lives in scope, so it keeps collecting
            // after collectors leave.
            upstream.collect { stateFlow.value = UpstreamValue(it) }
            null
        } catch (e: Throwable) {
            onUpstreamFailure(e)
            e
        }

    private fun onUpstreamFailure(e: Throwable) {
        AppLogger.error(tag, e, "onUpstreamFailure")
        // Cancellation is rethrown, so the job ends cancelled and the cached state stays as it
        // was.
        if (e is CancellationException) {
            throw e
        } else {
            val counter = subscriptionCount.incrementAndGet()
            stateFlow.value = UpstreamFailure(counter, e)
        }
    }
}

/** What an [InMemoryCacheFlow] holds: nothing yet, the latest upstream value, or the upstream's failure. */
sealed interface CacheState<out T>

class NoValue<T> : CacheState<T>

class UpstreamValue<T>(val value: T) : CacheState<T>

class UpstreamFailure<T>(val counter: Int, val error: Throwable) : CacheState<T>
