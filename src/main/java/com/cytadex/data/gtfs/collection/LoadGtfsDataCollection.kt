/*
 * Loads every transit entity kind named by a set of GTFS ids, grouped by metro, into one
 * GtfsDataCollection. Each metro's revision id and preferred language are fetched once as a
 * Deferred. That shared map is handed to eleven concurrent resolve calls, one per entity kind.
 * Each resolve awaits the revision info of the metros it needs, passes that metro's ids to the
 * matching repository call, and keys the results by MetroEntityId. The collection is built only
 * after all eleven Deferreds complete.
 */
package com.cytadex.data.gtfs.collection

import com.cytadex.core.model.metro.MetroEntityId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import metro.TransitEntity

/**
 * Every async here is a child of the receiver scope, so the lookups run concurrently. This call
 * returns only after all of them have finished, and awaiting a Deferred that failed rethrows its
 * exception here.
 */
internal suspend fun CoroutineScope.loadGtfsDataCollection(
    gtfsIdsCollection: GtfsDataIds,
    repository: DefaultGtfsDataCollectionRepository
): GtfsDataCollection {
    // Keyed by metro id, each value resolves to a Pair of revision id and preferred language.
    // Starting these first lets the entity lookups below share one fetch per metro instead of
    // repeating it for each kind. A metro in metroIds that appears in no id set is still fetched.
    val metroRevisionInfo = gtfsIdsCollection.metroIds.associateWith { metroId ->
        async {
            // Only the first emission of the revision flow is used; Flow.first throws
            // NoSuchElementException if the flow completes without emitting.
            val info =
                repository.metroRevisionInfoRepository.getMetroRevisionInfo(metroId).first()
            // The language is looked up with the metro id from the returned info, not with the map
            // key.
            val preferredLanguage =
                repository.userPreferencesRepository.getPreferredLanguage(info.metroId)
            info.revisionId to preferredLanguage
        }
    }
    // resolve returns a Deferred at once, so this kind and the ten that follow all start before
    // any result is awaited. The lambda only picks the repository call for the kind.
    val bicycleStops = resolve(
        repository = repository,
        coroutineScope = this,
        metroRevisionInfo = metroRevisionInfo,
        entityIds = gtfsIdsCollection.bicycleStopIds
    ) { metroId, revisionId, language, ids ->
        repository.bicycleStopRepository.getBicycleStops(
            metroId,
            revisionId,
            language,
            ids
        )
    }
    // Each kind reads its own id map from gtfsIdsCollection. An empty map resolves to an empty
    // result without awaiting any metro info.
    val transitTypes = resolve(
        repository = repository,
        coroutineScope = this,
        metroRevisionInfo = metroRevisionInfo,
        entityIds = gtfsIdsCollection.transitTypeIds
    ) { metroId, revisionId, language, ids ->
        repository.transitTypeRepository.getTransitTypes(
            metroId,
            revisionId,
            language,
            ids
        )
    }
    val transitAgencies = resolve(
        repository = repository,
        coroutineScope = this,
        metroRevisionInfo = metroRevisionInfo,
        entityIds = gtfsIdsCollection.transitAgencyIds
    ) { metroId, revisionId, language, ids ->
        repository.transitAgencyRepository.getTransitAgencies(
            metroId,
            revisionId,
            language,
            ids
        )
    }
    val transitLineGroups = resolve(
        repository = repository,
        coroutineScope = this,
        metroRevisionInfo = metroRevisionInfo,
        entityIds = gtfsIdsCollection.transitLineGroupIds
    ) { metroId, revisionId, language, ids ->
        repository.transitLineGroupRepository.getTransitLineGroups(
            metroId,
            revisionId,
            language,
            ids
        )
    }
    val transitLines = resolve(
        repository = repository,
        coroutineScope = this,
        metroRevisionInfo = metroRevisionInfo,
        entityIds = gtfsIdsCollection.transitLineIds
    ) { metroId, revisionId, language, ids ->
        repository.transitLineRepository.getTransitLines(
            metroId,
            revisionId,
            language,
            ids
        )
    }
    val transitPatterns = resolve(
        repository = repository,
        coroutineScope = this,
        metroRevisionInfo = metroRevisionInfo,
        entityIds = gtfsIdsCollection.transitPatternIds
    ) { metroId, revisionId, language, ids ->
        repository.transitPatternRepository.getTransitPatterns(
            metroId,
            revisionId,
            language,
            ids
        )
    }
    val fullTransitPatterns = resolve(
        repository = repository,
        coroutineScope = this,
        metroRevisionInfo = metroRevisionInfo,
        entityIds = gtfsIdsCollection.fullTransitPatternIds
    ) { metroId, revisionId, language, ids ->
        repository.fullTransitPatternRepository.getFullTransitPatterns(
            metroId,
            revisionId,
            language,
            ids
        )
    }
    val transitStops = resolve(
        repository = repository,
        coroutineScope = this,
        metroRevisionInfo = metroRevisionInfo,
        entityIds = gtfsIdsCollection.transitStopIds
    ) { metroId, revisionId, language, ids ->
        repository.transitStopRepository.getTransitStops(
            metroId,
            revisionId,
            language,
            ids
        )
    }
    val fullTransitStops = resolve(
        repository = repository,
        coroutineScope = this,
        metroRevisionInfo = metroRevisionInfo,
        entityIds = gtfsIdsCollection.fullTransitStopIds
    ) { metroId, revisionId, language, ids ->
        repository.fullTransitStopRepository.getFullTransitStops(
            metroId,
            revisionId,
            language,
            ids
        )
    }
    val shapes = resolve(
        repository = repository,
        coroutineScope = this,
        metroRevisionInfo = metroRevisionInfo,
        entityIds = gtfsIdsCollection.shapeIds
    ) { metroId, revisionId, language, ids ->
        repository.shapeRepository.getShapes(
            metroId,
            revisionId,
            language,
            ids
        )
    }
    val shapeSegments = resolve(
        repository = repository,
        coroutineScope = this,
        metroRevisionInfo = metroRevisionInfo,
        entityIds = gtfsIdsCollection.shapeSegmentIds
    ) { metroId, revisionId, language, ids ->
        repository.shapeSegmentRepository.getShapeSegments(
            metroId,
            revisionId,
            language,
            ids
        )
    }
    // Awaiting in this order does not serialize the work, since all Deferreds are already running.
    // The first failure met here is thrown and no collection is built.
    return GtfsDataCollection(
        bicycleStops = bicycleStops.await(),
        transitTypes = transitTypes.await(),
        transitAgencies = transitAgencies.await(),
        transitLineGroups = transitLineGroups.await(),
        transitLines = transitLines.await(),
        transitPatterns = transitPatterns.await(),
        fullTransitPatterns = fullTransitPatterns.await(),
        transitStops = transitStops.await(),
        fullTransitStops = fullTransitStops.await(),
        shapes = shapes.await(),
        shapeSegments = shapeSegments.await()
    )
}

/**
 * Starts resolving one entity kind: each metro's ids are passed to [resolver] with the metro's
 * revision and language once [metroRevisionInfo] has them.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
private fun <T : TransitEntity> resolve(
    repository: DefaultGtfsDataCollectionRepository,
    coroutineScope: CoroutineScope,
    metroRevisionInfo: Map<String, Deferred<Pair<String, String>>>,
    entityIds: Map<String, Set<String>>,
    resolver: suspend (metroId: String, revisionId: String, language: String, ids: Set<String>) -> Collection<T>,
): Deferred<Map<MetroEntityId, T>> = coroutineScope.async {
    // The unchecked cast holds because every value in the map came from resolver, which returns
    // only T. Because of type erasure, the cast is not checked at runtime.
    resolveEntities(entityIds, metroRevisionInfo, resolver) as Map<MetroEntityId, T>
}
