package com.cytadex.data.tripplan.realtime

import com.cytadex.data.arrivals.bicyclestop.BicycleStopRealTimeInfoRepository
import com.cytadex.data.arrivals.line.TransitLineScheduleRepository
import com.cytadex.data.gtfs.collection.GtfsDataCollectionRepository
import config.AppConfiguration
import kotlinx.coroutines.CoroutineScope

/**
 * Gathers the itineraries' real-time information from the line schedules, the bicycle stops and
 * the remote source, in [scope].
 */
class DefaultItineraryRealTimeRepository(
    private val scope: CoroutineScope,
    private val remoteDataSource: ItineraryRealTimeRemoteDataSource,
    private val transitLineScheduleRepository: TransitLineScheduleRepository,
    private val bicycleStopRealTimeInfoRepository: BicycleStopRealTimeInfoRepository,
    private val gtfsDataCollectionRepository: GtfsDataCollectionRepository,
    private val appConfiguration: AppConfiguration,
) : ItineraryRealTimeRepository
