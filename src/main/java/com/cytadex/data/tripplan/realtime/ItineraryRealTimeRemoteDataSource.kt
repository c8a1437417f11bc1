package com.cytadex.data.tripplan.realtime

import com.cytadex.data.configuration.ConfigurationDataSource

/** The server side of the itineraries' real-time information, set up from the metro's configuration. */
class ItineraryRealTimeRemoteDataSource(private val configurationDataSource: ConfigurationDataSource)
