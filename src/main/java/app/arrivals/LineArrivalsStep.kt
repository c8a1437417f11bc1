/*
 * Turns a finished transit-patterns task into the arrivals at one stop on one line, building them
 * at most once per cache key and reusing the stored result afterwards. then() serializes callers
 * per key through a ConditionVariable kept in arrivalsCache.locks. It then looks up
 * arrivalsCache.arrivals, calls buildArrivals on a miss and stores an unmodifiable wrapper.
 * Finally it releases the key in a finally block.
 */
package app.arrivals

import android.os.ConditionVariable
import app.filelog.AppLogger
import camera.autofocus.AutoFocusExecutors
import camera.autofocus.TransitArrivalsCache
import com.google.android.gms.tasks.Task
import com.cytadex.network.model.ServerId
import com.cytadex.request.RequestContext
import com.cytadex.transit.TransitPatternTrips
import com.cytadex.util.time.Time
import config.AppConfiguration
import logging.Logger
import app.base.MetroContext
import java.util.Collections
import transitpatterns.TransitPatternsResult

class LineArrivalsStep(
    executors: AutoFocusExecutors,
    cache: TransitArrivalsCache,
    context: RequestContext,
    metroContext: MetroContext,
    appConfiguration: AppConfiguration,
    time: Time,
    serverId: ServerId,
    stopServerId: ServerId,
) : ArrivalsStep(executors, cache, context, metroContext, appConfiguration, time, serverId, stopServerId) {
    /**
     * A failed upstream task is rethrown wrapped, before any lock is taken, so nothing is cached
     * for it.
     */
    override fun then(task: Task<*>): Any? {
        if (!task.isSuccessful) {
            throw RuntimeException(
                LineArrivalsStep::class.java.simpleName + " Failed!",
                task.exception
            )
        }

        // Only one step at a time may build the arrivals of the same cache key
        val key = TransitArrivalsCache.createKey(cacheKeyId, lineId, stopId)
        // The map is guarded so that two threads asking for a new key get the same
        // ConditionVariable; it starts open, so the first caller does not wait.
        val lock = synchronized(arrivalsCache.locks) {
            var variable = arrivalsCache.locks.get(key)
            if (variable == null) {
                variable = ConditionVariable(true)
                arrivalsCache.locks.put(key, variable)
            }
            variable
        }
        // block() waits until the key's variable is open and close() shuts it again, so later
        // callers for the same key wait until releaseLock runs.
        synchronized(lock) {
            lock.block()
            lock.close()
        }
        Logger.debug("TransitArrivalsCache", "Arrivals, %s, lock acquired.", key)

        val arrivals: Collection<*>
        try {
            var cached = arrivalsCache.arrivals.get(
                TransitArrivalsCache.createKey(cacheKeyId, lineId, stopId)
            ) as Collection<*>?
            if (cached == null) {
                cached = buildArrivals(task.result as TransitPatternsResult)
                val unmodifiable = Collections.unmodifiableCollection(cached)
                arrivalsCache.arrivals.put(
                    TransitArrivalsCache.createKey(cacheKeyId, lineId, stopId),
                    unmodifiable
                )
            }
            arrivals = cached
        } finally {
            // Runs even when building throws, so the key is handed back and waiting steps can go
            // on.
            arrivalsCache.releaseLock(cacheKeyId, lineId, stopId)
        }
        return arrivals
    }

    fun buildArrivals(result: TransitPatternsResult): List<*> {
        // No trips for this line gives an empty list, which then() caches like any other result.
        val patternTrips: List<TransitPatternTrips> =
            result.patternTripsByLineId[lineId] ?: return emptyList<Any>()

        val arrivals = mutableListOf<Any?>()
        for (patternTrip in patternTrips) {
            val pattern = patternTrip.pattern
            if (!pattern.stopIndicesById.containsKey(stopId)) {
                continue
            }

            // This is the last position in the pattern's stop list, and any visit to the stop at
            // that position is left out. For example, five stops with the stop at positions 1 and
            // 4 give one arrival per trip, taken from position 1.
            val departureIndex = pattern.stopIds.size - 1
            val indices = pattern.getStopIndices(stopId)

            for (id in patternTrip.tripIds) {
                val tripSchedule = patternTrip.getSchedule(id)
                if (tripSchedule == null) {
                    // A trip without a schedule is logged and skipped; the other trips' arrivals
                    // are kept.
                    AppLogger.log(7, "BuildArrivalsStep", null, "Trip id, %s, schedule is missing.", arrayOf<Any>(id))
                    continue
                }

                for (index in indices.filter { index: Int -> index != departureIndex }) {
                    val arrival = tripSchedule.getStopTime(index)
                    arrivals.add(arrival)
                }
            }
        }

        Logger.debug(
            "BuildArrivalsStep",
            "Create line arrivals locally for line id=%s, stop id=%s",
            lineId,
            stopId
        )

        // The list is flat, in pattern, trip, then stop-position order, and is not sorted by time;
        // a stop visited twice, neither time last, adds two entries per trip.
        return arrivals
    }
}
