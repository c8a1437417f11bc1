/*
 * Hands out one shared StateFlow per pair of request configuration and stop ID, so concurrent
 * callers asking for the same pair observe the same stream. Each call builds a
 * TransitStopScheduleRequest key under a lock. It then reuses that key's entry in activeFlows, or
 * else wraps the key's MutableStateFlow from stateFlows into a hot flow started in scope. When
 * that flow's upstream stops after its subscribers leave, both map entries are dropped, so the
 * next call builds a fresh one.
 */
package com.cytadex.data.arrivals.stop

import androidx.collection.ArrayMap
import app.arrivals.mapping.ArrivalsRequestConfiguration
import app.filelog.AppLogger
import com.cytadex.core.model.metro.MetroEntityId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.stateIn
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import remote.RemoteDataSource

/**
 * A component responsible for deduplicating transit stops schedule streams by request.
 *
 * Concurrent subscribers for the same configuration and stop ID share a single hot flow.
 */
class TransitStopScheduleCache(
    private val scope: CoroutineScope,
    remoteDataSource: RemoteDataSource,
) : TransitStopScheduleSource {

    companion object {
        private val SharedFlowRetentionTimeout = 20.toDuration(DurationUnit.SECONDS)
    }

    private val lock = Any()
    private val sharedFlows = ArrayMap<TransitStopScheduleRequest, StateFlow<TransitStopSchedule?>>()
    private val stateFlows = ArrayMap<TransitStopScheduleRequest, MutableStateFlow<TransitStopSchedule?>>()
    private val activeFlows = ArrayMap<TransitStopScheduleRequest, StateFlow<TransitStopSchedule?>>()

    override fun getStopScheduleStream(conf: ArrivalsRequestConfiguration, stopId: MetroEntityId): StateFlow<TransitStopSchedule?> {
        // All map access, including the removal in onCompletion, runs under lock because ArrayMap
        // is not thread-safe.
        return synchronized(lock) {
            val request = TransitStopScheduleRequest(conf, stopId)
            val initialState = sharedFlows[request]?.value
            activeFlows.getOrPut(request) {
                stateFlows.getOrPut(request) {
                    MutableStateFlow(initialState)
                }.onCompletion {
                    synchronized(lock) {
                        AppLogger.logD("DefaultTransitStopScheduleRepository", "onPassiveRequestCompletion: request=$request")

                        activeFlows.remove(request)
                        stateFlows.remove(request)
                    }
                }.stateIn(scope, SharingStarted.WhileSubscribed(5000L), initialState)
            }
        }
    }
}
