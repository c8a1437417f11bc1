package com.cytadex.data.arrivals.bicyclestop.remote

import io.ktor.client.HttpClient

/**
 * Asks the app server for bicycle stop real-time information through the app's HTTP client.
 */
class BicycleStopRealTimeInfoRemoteDataSource(private val client: HttpClient)
