package com.cytadex.data.tripplan.history

import com.cytadex.data.geo.GeocodingRepository
import com.cytadex.data.tripplan.history.local.DefaultHistoryTripPlansLocalDataSource
import com.cytadex.data.tripplan.model.TripPlanLocation

/**
 * Saves each finished search. An end without a name (such as the current location) is named by
 * its address first, so that the history can show where the trip went.
 */
class DefaultHistoryTripPlansRepository(
    private val localDataSource: DefaultHistoryTripPlansLocalDataSource,
    private val geocodingRepository: GeocodingRepository,
) : HistoryTripPlansRepository {

    override suspend fun save(historyTripPlan: HistoryTripPlan) {
        val params = historyTripPlan.requestParams
        val locations = params.locations.copy(
            origin = named(params.locations.origin),
            destination = named(params.locations.destination),
        )
        localDataSource.save(historyTripPlan.copy(requestParams = params.copy(locations = locations)))
    }

    override suspend fun getHistoryTripPlan(id: String): HistoryTripPlan? = localDataSource.get(id)

    override fun getHistoryTripPlans() = localDataSource.tripPlans

    override suspend fun removeHistoryTripPlan(id: String) = localDataSource.remove(id)

    private suspend fun named(location: TripPlanLocation): TripPlanLocation {
        if (location.name != null) return location
        val address = geocodingRepository.getReverseGeocodingResult(location.latLon).bestAddress
        return location.copy(name = address?.addressTitle)
    }
}
