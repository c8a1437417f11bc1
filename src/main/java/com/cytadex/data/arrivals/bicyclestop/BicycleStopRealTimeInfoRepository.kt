package com.cytadex.data.arrivals.bicyclestop

/**
 * Real-time information of bicycle stops (the component binds it as the arrivals bicycle stop
 * repository). No caller reads a member of it yet.
 */
interface BicycleStopRealTimeInfoRepository
