package com.cytadex.data.tripplan.itinerary.utils

import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.data.gtfs.collection.GtfsDataCollection
import com.cytadex.data.taxiconfig.model.TaxiProvider2

/** The GTFS entities and taxi providers that one stored itinerary's legs name. */
class ItineraryDataSet(
    val gtfsData: GtfsDataCollection,
    val taxiProviders: Map<MetroEntityId, TaxiProvider2>
)
