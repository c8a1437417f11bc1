package com.cytadex.data.tripplan.history

import com.cytadex.data.tripplan.itinerary.ItineraryEntitiesLocalDataSource
import com.cytadex.data.tripplan.itinerary.utils.ItineraryCacheUtils
import com.cytadex.data.tripplan.model.ItineraryId
import com.cytadex.data.tripplan.raw.RawItineraryEntitiesRepository

/**
 * A stored search with its itineraries: the ids are those of the search's raw server itineraries, in
 * the order they came; each itinerary is read from the shared cache, else built from its stored
 * entities and cached. Itineraries that can't be built are left out.
 */
class TripPlanHistoryResolver(
    private val historyTripPlansRepository: HistoryTripPlansRepository,
    private val itinerariesRepository: ItineraryEntitiesLocalDataSource,
    private val rawItineraryEntitiesRepository: RawItineraryEntitiesRepository,
    private val itineraryCacheUtils: ItineraryCacheUtils,
) : FullHistoryTripPlansRepository {

    override suspend fun fetchFullHistoryTripPlan(fullHistoryTripPlanId: String): FullHistoryTripPlan? {
        val tripPlan = historyTripPlansRepository.getHistoryTripPlan(fullHistoryTripPlanId) ?: return null
        val rawEntities = rawItineraryEntitiesRepository.getRawItineraryEntities(fullHistoryTripPlanId)?.entities.orEmpty()
        val itineraries = rawEntities.mapNotNull { raw ->
            val itineraryId = ItineraryId(fullHistoryTripPlanId, raw.id)
            itineraryCacheUtils.getItinerary(itineraryId)
                ?: itinerariesRepository.getItinerary(itineraryId)?.also(itineraryCacheUtils::putItinerary)
        }
        return FullHistoryTripPlan(tripPlan, itineraries)
    }
}
