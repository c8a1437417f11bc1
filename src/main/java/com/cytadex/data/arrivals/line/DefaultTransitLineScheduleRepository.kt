package com.cytadex.data.arrivals.line

import com.cytadex.data.arrivals.line.remote.TransitLineScheduleRemoteDataSource
import com.cytadex.data.arrivals.stop.TransitStopScheduleSource
import kotlinx.coroutines.CoroutineScope

/**
 * Line schedules over the remote line source and the shared stop schedule streams.
 */
class DefaultTransitLineScheduleRepository(
    private val scope: CoroutineScope,
    private val remoteDataSource: TransitLineScheduleRemoteDataSource,
    private val stopScheduleSource: TransitStopScheduleSource,
) : TransitLineScheduleRepository
