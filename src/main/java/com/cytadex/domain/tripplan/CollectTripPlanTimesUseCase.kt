package com.cytadex.domain.tripplan

import com.cytadex.domain.arrivals.TripTimesProvider

/** Gives the trip plan's items the trip times of their legs' arrivals. */
class CollectTripPlanTimesUseCase(val tripTimesProvider: TripTimesProvider)
