package com.cytadex.data.gtfs.transitstop

import androidx.collection.MutableScatterMap
import com.cytadex.data.gtfs.transitline.TransitLineRepository
import com.cytadex.data.gtfs.utils.GtfsDataConverter
import com.cytadex.data.gtfs.utils.getEntity
import com.cytadex.data.gtfs.utils.putEntity
import kotlinx.coroutines.CoroutineScope
import coroutines.runInScope
import metro.FullTransitStop
import metro.FullTransitStopPlatform
import metro.TransitStop

internal class DefaultFullTransitStopRepository(
    private val scope: CoroutineScope,
    private val transitStopRepository: TransitStopRepository,
    private val transitLineRepository: TransitLineRepository
) : FullTransitStopRepository {

    private val fullStopCache = MutableScatterMap<String, FullTransitStop>(1000)

    // Serves stops from the cache and builds the missing ones from the stop and line repositories.
    private val converter = GtfsDataConverter(
        getCachedValuesDelegate = fullStopCache::getEntity,
        putCachedValueDelegate = fullStopCache::putEntity,
        fetchSourceValuesDelegate = this.transitStopRepository::getTransitStops,
        convertValuesDelegate = ::asFullTransitStop
    )

    override suspend fun getFullTransitStops(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        stopIds: Set<String>
    ): Collection<FullTransitStop> = scope.runInScope {
        converter.convert(metroId, metroRevision, metroLanguage, stopIds)
    }

    /**
     * Suspends on one getTransitLines call per stop that is not served from the cache.
     */
    private suspend fun asFullTransitStop(stop: TransitStop): FullTransitStop {
        val stopLineIds: List<String> = stop.lineIds
        val nearbyLineIds: List<String> = stop.nearbyLineIds
        // One repository call fetches the stop's own and nearby lines together; the set drops ids
        // listed in both.
        val allLineIds = HashSet<String>(stopLineIds.size + nearbyLineIds.size).apply {
            addAll(stopLineIds)
            addAll(nearbyLineIds)
        }
        val allLines = transitLineRepository.getTransitLines(stop.metroId, stop.metroRevision, stop.metroLanguage, allLineIds)
        // If two returned lines share a lineId, the last one wins.
        val allLinesById = allLines.associateBy { it.lineId }
        val stopId = stop.stopId

        // Any id the line repository did not return throws IllegalStateException and fails the
        // whole stop; list order and repeated ids are kept.
        val stopLines = stopLineIds.map { lineId ->
            checkNotNull(allLinesById[lineId]) { "Missing required line $lineId on stop $stopId" }
        }
        val nearbyLines = nearbyLineIds.map { lineId ->
            checkNotNull(allLinesById[lineId]) { "Missing required nearby line $lineId on stop $stopId" }
        }

        val stopPlatforms = stop.platforms.map { platform ->
            val platformName = platform.name
            // Platform line ids are looked up in the same map, so each must also be a stop or
            // nearby line of this stop, or the lookup fails.
            val platformLines = platform.lineIds.map { lineId ->
                checkNotNull(allLinesById[lineId]) { "Missing required platform $platformName and line $lineId on stop $stopId" }
            }
            FullTransitStopPlatform(platformName, platformLines)
        }

        return FullTransitStop(
            metroId = stop.metroId,
            metroRevision = stop.metroRevision,
            metroLanguage = stop.metroLanguage,
            stopId = stop.stopId,
            name = stop.stopName,
            code = stop.stopCode,
            image = stop.image,
            mapImages = stop.mapImages,
            location = stop.location,
            lines = stopLines,
            nearbyLines = nearbyLines,
            pathways = stop.pathways,
            platforms = stopPlatforms,
            mainTransitType = stop.mainTransitType,
            amenities = stop.amenities
        )
    }
}
