package com.cytadex.feature.tripplan.model

import com.cytadex.core.common.flow.UpstreamFlow
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.data.gtfs.utils.GtfsBridge
import com.cytadex.data.tripplan.full.FullTripPlanHolder
import com.cytadex.data.tripplan.full.TripPlansRepository
import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.realtime.ItineraryRealTimeRepository
import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapNotNull
import scope.Scope

/**
 * Adds detail to each upstream state. Journeys get trip legs with real-time support, and
 * itineraries get alternatives. Idle, Searching, Error and NotFound pass through unchanged.
 */
class TripPlanItineraryFlow(
    private val scope: Scope,
    private val tripPlansRepository: TripPlansRepository,
    private val itineraryRealTimeRepository: ItineraryRealTimeRepository,
    private val gtfsBridge: GtfsBridge,
    private val upstream: UpstreamFlow<TripPlanState>,
) : AbstractFlow<TripPlanState>() {

    override suspend fun collectSafely(collector: FlowCollector<TripPlanState>) {
        var accumulator: TripPlanState? = null
        upstream.collect { state ->
            val nextState = when (state) {
                is Idle -> state
                is Searching -> state
                is Error -> state
                is NotFound -> state
                is TripPlanJourney -> {
                    // If no holder with a section arrives, this journey state is skipped and
                    // nothing is emitted for it.
                    val tripPlan = tripPlansRepository
                        .loadSearcheableFullTripPlanById(state.metadata.searchId)
                        .filterIsInstance<FullTripPlanHolder>()
                        .mapNotNull(TripPlanSectionMapper)
                        .firstOrNull() ?: return@collect
                    // The section's earlier maxStage, if any, is passed on so the rebuilt legs
                    // start from it.
                    val progressBySectionId = state.itineraries
                        .filterIsInstance<TripLegsProgress>()
                        .setBySectionId()
                    // Only the first combined value is taken, so later changes in real-time
                    // support don't update this state.
                    val tripLegsProgress = combine(
                        tripPlan.toTripLegs(progressBySectionId[tripPlan.sectionId]?.maxStage),
                        gtfsBridge.isGtfsRealTimeSupported(state.location),
                        transform = ::merge
                    ).first()
                    state.copy(itineraries = tripLegsProgress)
                }
                is TripPlanItinerary -> {
                    val searchId = state.metadata.searchId
                    val sectionId = state.sectionId
                    // first throws NoSuchElementException if the stream ends without a section
                    // matching sectionId.
                    val tripPlan = tripPlansRepository
                        .loadSearcheableFullTripPlanById(searchId)
                        .filterIsInstance<FullTripPlanHolder>()
                        .mapNotNull(TripPlanSectionMapper)
                        .first { it.sectionId == sectionId }
                    val alternatives = tripPlan.toTripLegs(
                        state.advanceSteps,
                        itineraryRealTimeRepository,
                        scope
                    )
                    state.copy(alternatives = alternatives)
                }
            }
            accumulator = nextState
            collector.emit(nextState)
        }
    }

    companion object {
        /**
         * Throws ApplicationBugException when the coordinates are null. All other fields are
         * copied unchanged.
         */
        fun toModelLocation(location: TripPlanParamLocation): TripPlanLocation {
            val coordinates = location.latLon
                ?: throw ApplicationBugException("TripPlanParamLocation coordinates are null")
            return TripPlanLocation(
                latLon = coordinates,
                sourceType = location.sourceType,
                type = location.type,
                metroEntityId = location.metroEntityId,
                name = location.name
            )
        }
    }
}
