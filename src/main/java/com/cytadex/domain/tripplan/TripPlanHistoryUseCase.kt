package com.cytadex.domain.tripplan

import com.cytadex.data.tripplan.history.HistoryTripPlan
import com.cytadex.data.tripplan.history.HistoryTripPlansRepository
import kotlinx.coroutines.flow.Flow

/** The user's stored trip plan searches, newest first, then each change of them. */
class TripPlanHistoryUseCase(private val historyTripPlansRepository: HistoryTripPlansRepository) {
    operator fun invoke(): Flow<List<HistoryTripPlan>> = historyTripPlansRepository.getHistoryTripPlans()
}
