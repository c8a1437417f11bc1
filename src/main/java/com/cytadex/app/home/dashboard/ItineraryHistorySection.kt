package com.cytadex.app.home.dashboard

import com.cytadex.feature.tripplan.history.collection.HistoryTripPlanCollectionFragment

/** The dashboard's itinerary history section: the history trip plan collection. */
typealias ItineraryHistorySection = HistoryTripPlanCollectionFragment
