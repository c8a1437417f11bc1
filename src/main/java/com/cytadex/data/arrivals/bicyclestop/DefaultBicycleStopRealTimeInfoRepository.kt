package com.cytadex.data.arrivals.bicyclestop

import com.cytadex.data.arrivals.bicyclestop.remote.BicycleStopRealTimeInfoRemoteDataSource
import kotlinx.coroutines.CoroutineScope

/**
 * Bicycle stop real-time information over the remote source.
 */
class DefaultBicycleStopRealTimeInfoRepository(
    private val scope: CoroutineScope,
    private val remoteDataSource: BicycleStopRealTimeInfoRemoteDataSource,
) : BicycleStopRealTimeInfoRepository
