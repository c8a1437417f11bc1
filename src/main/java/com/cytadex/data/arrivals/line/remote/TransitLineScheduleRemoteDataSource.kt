package com.cytadex.data.arrivals.line.remote

import io.ktor.client.HttpClient

/**
 * Asks the app server for line schedules through the app's HTTP client.
 */
class TransitLineScheduleRemoteDataSource(private val client: HttpClient)
