package com.cytadex.feature.tripplan.model

import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.data.gtfs.utils.GtfsBridge
import com.cytadex.data.tripplan.full.FullTripPlan
import com.cytadex.data.tripplan.full.FullTripPlanSource
import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanRequestParams
import com.cytadex.data.tripplan.model.TripPlanRouteSequenceLocationStep
import com.cytadex.data.tripplan.realtime.ItineraryRealTimeRepository
import com.cytadex.data.tripplan.realtime.RealtimeTripPlan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

/**
 * Starts the trip plan search of each input state that asks for one: in a trip plan mode, with an
 * origin and a destination that have coordinates. The state is emitted with the search's params and
 * its results stream, which holds null until the first results arrive, then each update or the
 * failure. A new input state cancels the search of the one before.
 */
class TripPlanItineraryFlow(
    private val scope: CoroutineScope,
    private val tripPlansRepository: FullTripPlanSource,
    private val itineraryRealTimeRepository: ItineraryRealTimeRepository,
    private val gtfsBridge: GtfsBridge,
    private val uiInputState: Flow<TripPlanState>,
) : AbstractFlow<TripPlanState>() {

    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun collectSafely(collector: FlowCollector<TripPlanState>) {
        collector.emitAll(
            uiInputState.transformLatest { state ->
                val params = state.toRequestParams()
                if (params == null) {
                    emit(state)
                    return@transformLatest
                }
                val activeSearch = MutableStateFlow<Result<Pair<FullTripPlan, RealtimeTripPlan>>?>(null)
                emit(state.copy(searchParams = params, activeSearch = activeSearch))
                tripPlansRepository.observeFullTripPlans(params)
                    // The itineraries' real-time information has no source yet, so none is given.
                    .map { Result.success(it to RealtimeTripPlan(emptyMap())) }
                    .catch { emit(Result.failure(it)) }
                    .collect { activeSearch.value = it }
            }
        )
    }

    private fun TripPlanState.toRequestParams(): TripPlanRequestParams? {
        val input = uiInput ?: return null
        val data = dataInput ?: return null
        if (input.contentUiMode == TripPlanContentUiMode.MAP) return null
        val origin = input.origin?.takeIf { it.latLon != null } ?: return null
        val destination = input.destination?.takeIf { it.latLon != null } ?: return null
        val routeType = data.routeType ?: return null
        // The stop on the way counts only where the metro supports one.
        val intermediate = input.intermediateLocation?.takeIf { it.latLon != null && data.isIntermediateStopSupported }
        val steps = listOfNotNull(
            intermediate?.let {
                TripPlanRouteSequenceLocationStep(toModelLocation(it), TripPlanRouteSequenceLocationStep.Type.EXPLICIT)
            }
        )
        return TripPlanRequestParams(
            TripPlanRequestParams.Locations(toModelLocation(origin), toModelLocation(destination), steps),
            input.time,
            routeType,
            data.transportTypes,
            data.isAccessibleRoute,
        )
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
