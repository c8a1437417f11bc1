package com.cytadex.data.gtfs.transitpattern

import androidx.collection.LruCache
import com.cytadex.data.gtfs.transitstop.TransitStopRepository
import com.cytadex.data.gtfs.utils.GtfsDataConverter
import com.cytadex.data.gtfs.utils.getEntity
import com.cytadex.data.gtfs.utils.putEntity
import coroutines.runInScope
import kotlinx.coroutines.CoroutineScope
import metro.FullTransitPattern
import metro.TransitPattern
import metro.TransitStop

/**
 * {@link FullTransitPatternRepository} implementation.
 */
class DefaultFullTransitPatternRepository(
    private val scope: CoroutineScope,
    private val transitPatternRepository: TransitPatternRepository,
    private val transitStopRepository: TransitStopRepository
) : FullTransitPatternRepository {

    /**
     * Holds at most 1000 patterns; each entry counts as one, however many stops it carries.
     */
    private val patternCache = LruCache<String, FullTransitPattern>(1000)
    
    private val converter = GtfsDataConverter(
        localLoader = { metroId, metroRevision, metroLanguage, id ->
            getEntity(patternCache, metroId, metroRevision, metroLanguage, id)
        },
        localCacheInserter = { putEntity(patternCache, it) },
        remoteFetcher = transitPatternRepository::getTransitPatterns,
        transformer = ::asFullTransitPattern)

    /**
     * Stops are requested once per distinct id, then laid out again in the pattern's own order, so
     * a stop listed twice appears twice in the result.
     */
    private suspend fun asFullTransitPattern(transitPattern: TransitPattern): FullTransitPattern =
            FullTransitPattern(
                    transitPattern.metroId,
                    transitPattern.metroRevision,
                    transitPattern.metroLanguage,
                    transitPattern.id,
                    transitStopRepository.getTransitStops(
                            transitPattern.metroId,
                            transitPattern.metroRevision,
                            transitPattern.metroLanguage,
                            transitPattern.stopIds.toSet()
                    ).associateBy(TransitStop::stopId).let { stopsById ->
                        transitPattern.stopIds.map { 
                            // A stop the stop repository did not return fails the whole pattern
                            // with an exception instead of leaving a gap or shifting later stops.
                            stopsById[it] ?: throw IllegalStateException("Missing stop $it on pattern ${transitPattern.id}") 
                        }
                    }
            )

    override suspend fun getFullTransitPatterns(
            metroId: String, metroRevision: String, metroLanguage: String,
            patternIds: Set<String>): Collection<FullTransitPattern> = scope.runInScope {
        converter.convert(metroId, metroRevision, metroLanguage, patternIds)
    }
}
