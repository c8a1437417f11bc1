package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.HistoricalDataProvider

/**
 * The user's past journeys and transactions, from the journeys' and transactions' HTTP adapters,
 * journeys passed through [journeyFilter]; the first commit names no query of it yet.
 */
internal class HistoricalDataProviderImpl(
    private val journeyHttpAdapter: RemoteApi,
    private val transactionHttpAdapter: TransactionClient,
    private val journeyFilter: JourneyHistoryFilter,
    private val trackingController: JourneyStateManager
) : HistoricalDataProvider
