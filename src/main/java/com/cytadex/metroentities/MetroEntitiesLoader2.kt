/*
 * Resolves sets of metro entity ids into a MetroEntityIndex and keeps threads from working on the
 * same id pages at the same time. fetch reads the page size and parallelism from configuration and
 * turns the requested ids into (type, page) keys with collectPageKeys. It then hands a
 * MetroEntitiesResolveTask to runWithLocks, which runs the task only once this thread holds every
 * page lock. pageLocks is process-wide state: each key has a lock plus a ConditionVariable that is
 * closed while the lock is held and opened on release. resolvePasses and storeItem are the helpers
 * the task uses to fill the shared results and learned maps.
 */
package com.cytadex.metroentities

import android.content.Context
import android.database.sqlite.SQLiteDatabaseCorruptException
import android.os.ConditionVariable

import com.google.firebase.perf.metrics.Trace
import com.cytadex.commons.request.ServerException
import com.cytadex.commons.utils.collections.CollectionHashMap.HashSetHashMap
import com.cytadex.extension.ActivityExtensions
import com.cytadex.request.RequestContext

import util.Preconditions2

import java.io.IOException
import java.util.HashMap
import java.util.concurrent.locks.ReentrantLock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking

import dal.MetroDal
import metro.MetroInfo
import metro.PreviousMetroInfo
import metrics.Metrics
import logging.Logger
import crash.CrashReporter
import config.AppConfiguration
import com.cytadex.data.gtfs.utils.GtfsConfigKeys
import resolvers.MetroEntitiesResolverUtils
import model.MetroEntityItem

object MetroEntitiesLoader2 {

    /**
     * Coroutine scope whose IO work runs at most 10 blocks at once; the SupervisorJob keeps one
     * failed child from cancelling the others.
     */
    val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(10))

    /**
     * One lock/condition pair per (type, page) key, created lazily and never removed; in this
     * object the plain HashMap is only touched inside synchronized(pageLocks).
     */
    val pageLocks: HashMap<Pair<MetroEntityType, Int>, Pair<ReentrantLock, ConditionVariable>> = hashMapOf()

    /**
     * Returns the existing pair or creates one; callers hold the pageLocks monitor, since
     * computeIfAbsent on a HashMap is not synchronized.
     */
    fun lockFor(pair: Pair<MetroEntityType, Int>): Pair<ReentrantLock, ConditionVariable> {
        return pageLocks.computeIfAbsent(pair) { Pair(ReentrantLock(), ConditionVariable()) }
    }

    /**
     * Releases only locks the calling thread holds, so it may be given keys this thread never
     * locked, and opens each released condition to wake threads blocked in runWithLocks.
     */
    fun unlockAll(pages: Iterable<Pair<MetroEntityType, Int>>) {
        synchronized(pageLocks) {
            pages.forEach { pagePair ->
                lockFor(pagePair).run {
                    if (first.isHeldByCurrentThread) {
                        first.unlock()
                        second.open()
                    }
                }
            }
        }
    }

    /**
     * Tries to lock all the specified pages.
     * If succeeded, runs the [task] in sync with the locks.
     * If failed, singles out the first [Pair] which is already locked, unlocks the pages locked so far and awaits it.
     * Once the awaited lock is available, retries locking all.
     * Continue this cycle till locking all successful.
     */
    fun runWithLocks(pages: Iterable<Pair<MetroEntityType, Int>>, task: MetroEntitiesResolveTask) {
        val thread = Thread.currentThread().run { "{id=$id, name=$name}" }
        var attemptCount = 0
        while (true) {
            attemptCount++
            val failedLockCondition: ConditionVariable? = synchronized(pageLocks) {
                // firstOrNull stops at the first key whose tryLock fails, so later keys are not
                // tried in this attempt; each key that does lock has its condition closed so other
                // threads will wait on it.
                val failedPair: Pair<MetroEntityType, Int>? = pages.firstOrNull { pagePair ->
                    pagePair.let(::lockFor).let {
                        val result = it.first.tryLock()
                        if (result) it.second.close()
                        result
                    } == false
                }
                if (failedPair != null) {
                    Logger.log("MetroEntitiesRepository", "Locking: unable to lock, t=$thread, type=${failedPair.first}, page=${failedPair.second}, attemptCount=$attemptCount")
                    // Gives back every key locked in this attempt, so a thread never waits while
                    // holding part of its set, which could leave two threads with overlapping
                    // pages waiting on each other.
                    unlockAll(pages)
                }
                failedPair?.let(::lockFor)?.second
            }
            // block() returns Unit, so the elvis branch breaks only when every key was locked;
            // otherwise the thread waits outside the monitor until the holder opens the condition,
            // then retries all keys. An empty page set locks nothing and exits at once.
            failedLockCondition?.block() ?: break
        }
        Logger.log("MetroEntitiesRepository", "Locking: phase=success, t=$thread, attemptCount=$attemptCount")
        try {
            task.invoke()
        } finally {
            Logger.log("MetroEntitiesRepository", "Locking: phase=release: t=$thread, attemptCount=$attemptCount")
            // Runs even when the task throws, so the pages are released on failure too.
            unlockAll(pages)
        }
    }

    /**
     * If [idsCollection] is not empty:
     * - groups the resolved entities
     * - makes async requests according to the [GtfsConfigKeys.cdnEntitiesMaxParallelism] and [GtfsConfigKeys.cdnEntitiesPageSize]
     */
    @Throws(IOException::class, ServerException::class)
    fun fetch(
        requestContext: RequestContext,
        source: String,
        metroInfo: MetroInfo,
        idsCollection: MetroEntityIds,
        areMandatoryEntities: Boolean
    ): MetroEntityIndex {
        // Must run off the main thread: it may block in runBlocking, on page locks and on network
        // requests.
        Preconditions2.checkNotMainThread()
        if (idsCollection.idsByType.isEmpty()) {
            return MetroEntityIndex.EMPTY
        }
        val context = requestContext.androidContext
        // get configuration from cache or wait for it
        val appDataManager = ActivityExtensions.getAppDataManager(context)
        // Uses the cached configuration part when present, otherwise blocks until it is loaded; a
        // failed load gives null.
        val config: AppConfiguration? = appDataManager.findPart("CONFIGURATION", false) as AppConfiguration?
            ?: runBlocking { metroEntitiesRepositoryLoadConfigurationResult1(appDataManager) }.getOrNull() as AppConfiguration?
        val maxParallelism = config?.get(GtfsConfigKeys.cdnEntitiesMaxParallelism) ?: -1
        val pageSize = config?.get(GtfsConfigKeys.cdnEntitiesPageSize) ?: -1
        val pages = collectPageKeys(idsCollection, pageSize)
        val idsCount = idsCollection.idsByType.totalSize()
        Logger.log("MetroEntitiesRepository", "fetch: metroId=${metroInfo.metroId}, metroRevision=${metroInfo.metroRevision}, size=$idsCount, maxParallelism=$maxParallelism, pageSize=$pageSize, pageCount=${pages.size}")
        Metrics.getInstance()
        val trace = Trace.create("metro_entities")
        trace.putAttribute("metro_id", metroInfo.metroId.id.toString())
        trace.putAttribute("max_parallelism", maxParallelism.toString())
        trace.putAttribute("page_size", pageSize.toString())
        trace.start()
        try {
            trace.putMetric("ids_count", idsCount.toLong())
            trace.putMetric("pages_count", pages.size.toLong())

            // The task fills results in place and hands learnedMap to LearnedMapTask; the filled
            // map becomes the returned index.
            return HashSetHashMap<MetroEntityType, MetroEntityItem>().also { results ->
                val learnedMap = HashSetHashMap<MetroEntityType, MetroEntityItem>()
                runWithLocks(pages, MetroEntitiesResolveTask(context, metroInfo, idsCollection, results, learnedMap, requestContext, source, areMandatoryEntities, maxParallelism, pageSize, pages))
            }.let(::MetroEntityIndex)
        } finally {
            trace.stop()
        }

    }

    /**
     * Gives each requested type the pages 0 until count/pageSize + 1. Example: 250 ids of one type
     * with pageSize 100 give 250/100 + 1 = 3 keys, pages 0, 1 and 2; 40 ids give only page 0. A
     * pageSize of zero or less gives no keys and avoids dividing by zero.
     */
    fun collectPageKeys(idsCollection: MetroEntityIds, pageSize: Int): Collection<Pair<MetroEntityType, Int>> {
        return when {
            pageSize <= 0 -> {
                emptySet()
            }

            else -> {
                idsCollection.idsByType.keys.asSequence().flatMap { metroType ->
                    (0 until (idsCollection.getItemIds(metroType).count() / pageSize) + 1).asSequence().map { n -> metroType to n }
                }.toHashSet()
            }
        }
    }

    /**
     * Records one resolved item: its id leaves idsCollection so later passes and requests skip it,
     * and the item goes into both the result and learned maps.
     */
    fun storeItem(
        idsCollection: MetroEntityIds,
        resultsMap: HashSetHashMap<MetroEntityType, MetroEntityItem>,
        learnedMap: HashSetHashMap<MetroEntityType, MetroEntityItem>,
        metroType: MetroEntityType,
        item: MetroEntityItem
    ) {
        val resolver = metroType.resolver
        resolver.removeIds(idsCollection, resolver.getIdExtractor(), listOf(item))
        learnedMap.addValue(metroType, item)
        resultsMap.addValue(metroType, item)
    }

    /**
     * Runs the type resolvers against one dal until a full pass reports no progress.
     */
    fun resolvePasses(
        context: Context, initiator: String, dal: MetroDal, previousMetroInfo: PreviousMetroInfo?,
        idsCollection: MetroEntityIds, resultsMap: HashSetHashMap<MetroEntityType, MetroEntityItem>, learnedMap: HashSetHashMap<MetroEntityType, MetroEntityItem>,
    ) {
        try {
            val relevantIds = HashSet<MetroEntityType>(idsCollection.idsByType.size)
            // repeat passes as long as any resolver made progress
            while (true) {
                Logger.log("MetroEntitiesRepository", "initiator=%s, performing resolving pass:%s", initiator, idsCollection)
                // The keys are copied each pass because resolvers change idsCollection while the
                // pass runs.
                relevantIds.clear()
                relevantIds.addAll(idsCollection.idsByType.keys)
                var passFound = false
                relevantIds.forEach { metroType ->
                    val resolvers: MetroEntitiesResolverUtils = metroType.resolver
                    val passFoundForResolver = resolvers.resolve(context, dal, resultsMap, idsCollection, previousMetroInfo, learnedMap)
                    // Every resolver runs in each pass, since resolve is called before the ||;
                    // passFound stays true once any resolver succeeds.
                    passFound = passFound || passFoundForResolver
                }
                if (!passFound) {
                    break
                }
            }
            Logger.log("MetroEntitiesRepository", "initiator=%s, remaining:%s", initiator, idsCollection)
        } catch (e: SQLiteDatabaseCorruptException) {
            // A corrupt database ends the passes early; the exception is reported, not rethrown,
            // so unresolved ids stay in idsCollection for the caller's later steps.
            CrashReporter.getInstance().recordException(e)
        }
    }
}
