/*
 * Resolves the ids still held in idsCollection in a fixed order. It first makes passes over the
 * current revision's local database, then over the previous revision's database when one exists.
 * Next it picks one network strategy from the id count, maxParallelism and page keys, and then it
 * hands what was learned to LearnedMapTask. Each step shrinks idsCollection through storeItem or
 * the resolvers and adds to the shared resultsMap and learnedMap, so each step only sees what
 * earlier steps left. It runs as the task inside MetroEntitiesLoader2.runWithLocks, and when
 * entities are mandatory, anything left unresolved becomes an exception.
 */
package com.cytadex.metroentities

import android.content.Context

import com.google.firebase.perf.metrics.Trace
import com.cytadex.CytadexApplication
import com.cytadex.app.CytadexAppContext
import com.cytadex.commons.request.BadResponseException
import com.cytadex.commons.utils.collections.CollectionHashMap
import com.cytadex.network.model.ServerId
import com.cytadex.request.RequestContext

import kotlinx.coroutines.runBlocking

import learning.LearnedMapTask
import dal.MetroDal
import metro.MetroInfo
import metrics.Metrics
import logging.Logger
import model.MetroEntityItem

/**
 * Implements () -> Unit so runWithLocks can invoke it; pages is used only for log and trace
 * figures.
 */
class MetroEntitiesResolveTask(
    val context: Context,
    val metroInfo: MetroInfo,
    val idsCollection: MetroEntityIds,
    val resultsMap: CollectionHashMap.HashSetHashMap<MetroEntityType, MetroEntityItem>,
    val learnedMap: CollectionHashMap.HashSetHashMap<MetroEntityType, MetroEntityItem>,
    val requestContext: RequestContext,
    val source: String,
    val areMandatoryEntities: Boolean,
    val maxParallelism: Int,
    val pageSize: Int,
    val pages: Collection<*>): () -> Unit {

    override fun invoke() {
        // The dal for the current revision, used for the first passes and later handed to
        // LearnedMapTask.
        val dal: MetroDal = CytadexAppContext.fromContext(context, CytadexApplication::class.java).getMetroDal(metroInfo)
        val metroId: ServerId = metroInfo.metroId

        // resolve from local cache
        MetroEntitiesLoader2.resolvePasses(context, initiator = "local_cache", dal, previousMetroInfo = null, idsCollection, resultsMap, learnedMap)

        val previousMetroInfo = metroInfo.previousMetroInfo
        // The migration passes only run when ids remain; their resolvers get previousMetroInfo and
        // read the older revision's database.
        if (previousMetroInfo != null && idsCollection.idsByType.isNotEmpty()) {
            CytadexAppContext.fromContext(context, CytadexApplication::class.java).getMetroDal(previousMetroInfo.metroId, previousMetroInfo.metroRevision).let {
                MetroEntitiesLoader2.resolvePasses(context, initiator = "migration_local_cache", it, previousMetroInfo, idsCollection, resultsMap, learnedMap)
            }
        }

        if (idsCollection.idsByType.isNotEmpty()) {
            val metroRevision: Long = metroInfo.metroRevision
            val metroLanguage: String = metroInfo.metroLanguage

            val idsCount = idsCollection.idsByType.totalSize()
            // A maxParallelism of zero or less, including -1 when no configuration was found,
            // skips the page and per-item strategies.
            if (maxParallelism > 0) {
                // Page keys are recomputed from the ids left after the local passes, so there can
                // be fewer of them than the pages the caller locked.
                val pageKeys: Collection<Pair<MetroEntityType, Int>> = MetroEntitiesLoader2.collectPageKeys(idsCollection, pageSize)
                Metrics.getInstance()
                val trace = Trace.create("metro_entities_parallelism")
                // A trace label only: cdn when the remaining count fits in maxParallelism, server
                // otherwise.
                trace.putAttribute("type", if (idsCount <= maxParallelism) "cdn" else "server")
                trace.putAttribute("metro_id", metroId.id.toString())
                trace.putAttribute("max_parallelism", maxParallelism.toString())
                trace.putAttribute("page_size", pageSize.toString())
                trace.start()
                try {
                    trace.putMetric("ids_count", idsCount.toLong())
                    trace.putMetric("pages_count", pageKeys.size.toLong())
                    // With maxParallelism 10 and pageSize 100, 5 ids of one type give one key and
                    // one page request, and 3 ids in each of two types give two keys and parallel
                    // page requests. With pageSize -1 there are no keys, so 1 id goes to a single
                    // item request and 2 to 10 ids go to parallel item requests. With these
                    // settings, 25 ids fall through to one multi-item request.
                    if (idsCount in 1..maxParallelism && pageKeys.size == 1) {
                        val pageKey = pageKeys.first()
                        Logger.log("MetroEntitiesRepository", "sendSinglePageRequest: metroId=$metroId, metroRevision=$metroRevision, pageSize=$pageSize, page=$pageKey, areMandatoryEntities=$areMandatoryEntities")
                        val (metroType, page) = pageKey
                        // Types listed in forcedTypes are requested with the aggressive flag.
                        val isAggressive = metroType in idsCollection.forcedTypes
                        SingleEntityPageRequest(requestContext, metroId, metroRevision, metroLanguage, metroType, page, pageSize, isAggressive, areMandatoryEntities).execute().let { response ->
                            response.entities.forEach { (metroType, item) ->
                                MetroEntitiesLoader2.storeItem(idsCollection, resultsMap, learnedMap, metroType, item)
                            }
                        }
                    } else if (idsCount in 1..maxParallelism && pageKeys.isNotEmpty()) {
                        val pageCount = pageKeys.size
                        Logger.log("MetroEntitiesRepository", "submitMultiSinglePageRequests: metroId=$metroId, metroRevision=$metroRevision, pageSize=$pageSize, pageCount=$pageCount, areMandatoryEntities=$areMandatoryEntities")
                        // Blocks this thread until all page requests finish, then flattens the
                        // per-page entity lists and stores each item.
                        runBlocking {
                            submitMultiSinglePageRequests1(pageKeys, idsCollection, requestContext, metroId, metroRevision, metroLanguage, pageSize, areMandatoryEntities)
                        }.asSequence().flatten().forEach { (metroType, item) ->
                            MetroEntitiesLoader2.storeItem(idsCollection, resultsMap, learnedMap, metroType, item)
                        }
                    } else if (idsCount == 1) {
                        val metroType = idsCollection.idsByType.keys.first()
                        // Reached only when there are no page keys, so the single remaining id is
                        // taken from the first type.
                        val id = idsCollection.getItemIds(metroType).first()
                        val isAggressive = metroType in idsCollection.forcedTypes
                        Logger.log("MetroEntitiesRepository", "sendSingleItemRequest: metroId=$metroId, metroRevision=$metroRevision, type=$metroType, id=$id, areMandatoryEntities=$areMandatoryEntities")
                        SingleEntityItemRequest(requestContext, metroId, metroRevision, metroLanguage, metroType, id, isAggressive, areMandatoryEntities).execute().let { response ->
                            response.entities.forEach { (metroType, item) ->
                                MetroEntitiesLoader2.storeItem(idsCollection, resultsMap, learnedMap, metroType, item)
                            }
                        }
                    } else if (idsCount in 2..maxParallelism) {
                        Logger.log("MetroEntitiesRepository", "submitMultiSingleItemsRequest: metroId=$metroId, metroRevision=$metroRevision, size=$idsCount, areMandatoryEntities=$areMandatoryEntities")
                        runBlocking {
                            submitMultiSingleItemsRequest1(idsCollection, requestContext, metroId, metroRevision, metroLanguage, areMandatoryEntities)
                        }.asSequence().flatten().forEach { (metroType, item) ->
                            MetroEntitiesLoader2.storeItem(idsCollection, resultsMap, learnedMap, metroType, item)
                        }
                    } else {
                        Logger.log("MetroEntitiesRepository", "sendMultiItemsRequest: metroId=$metroId, metroRevision=$metroRevision, size=$idsCount")
                        // One request for all remaining ids, used when their count is outside
                        // 1..maxParallelism.
                        MetroEntitiesRequest(requestContext, source, idsCollection, areMandatoryEntities).sendAndReadMultiResponse().forEach { itemResponse ->
                            MetroEntitiesLoader2.storeItem(idsCollection, resultsMap, learnedMap, itemResponse.entityType, itemResponse.entity as MetroEntityItem)
                        }
                    }
                } finally {
                    trace.stop()
                }
            } else {
                // Without parallelism settings, all remaining ids go out in one server request.
                Logger.log("MetroEntitiesRepository", "resolveCytadexServerEntities: metroId=$metroId, metroRevision=$metroRevision, size=${idsCollection.idsByType.totalSize()}")
                MetroEntitiesRequest(requestContext, source, idsCollection, areMandatoryEntities).sendAndReadMultiResponse().forEach { itemResponse ->
                    MetroEntitiesLoader2.storeItem(idsCollection, resultsMap, learnedMap, itemResponse.entityType, itemResponse.entity as MetroEntityItem)
                }
            }
        }

        // Items gathered in learnedMap by storeItem and by the resolvers are handed to
        // LearnedMapTask with the current revision's dal.
        if (learnedMap.isNotEmpty()) {
            val learnedCount = learnedMap.totalSize()
            Logger.log("MetroEntitiesRepository", "learn: metroId=$metroId, metroRevision=${metroInfo.metroRevision}, size=$learnedCount, maxParallelism=$maxParallelism, pageSize=$pageSize, pageCount=${pages.size}")
            Metrics.getInstance()
            val trace = Trace.create("metro_entities_learner")
            trace.putAttribute("metro_id", metroId.id.toString())
            trace.putAttribute("max_parallelism", maxParallelism.toString())
            trace.putAttribute("page_size", pageSize.toString())
            trace.start()
            try {
                trace.putMetric("ids_count", learnedCount.toLong())
                trace.putMetric("pages_count", pages.size.toLong())

                LearnedMapTask(context, dal, learnedMap).run()
            } finally {
                trace.stop()
            }
        }

        // Ids still present after every step mean the mandatory set is incomplete; the exception
        // passes out through runWithLocks, whose finally block releases the page locks.
        if (areMandatoryEntities && idsCollection.idsByType.isNotEmpty()) {
            throw BadResponseException("Unable to resolve all metro entities: $idsCollection")
        }
    }
}
