package com.cytadex.feature.tripplan.model

/** Details that an itinerary's result item shows for its main leg (transit, taxi, carpool, walk...). */
sealed interface TripPlanMetadata
