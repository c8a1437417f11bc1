package com.cytadex.feature.tripplan.model

import kotlinx.coroutines.flow.FlowCollector

private class CollectSafelyCollector(
    val downstream: FlowCollector<TripPlanUiState>,
    val owner: TripPlanUiStateFlow,
) : FlowCollector<TripPlanState2> {
    override suspend fun emit(value: TripPlanState2) {
        // Options, map, mode and pay button state are read from owner.state as each value arrives,
        // so they pair with the newest content. The owner emits content only for a state that holds
        // all of them.
        val state = owner.state
        downstream.emit(
            TripPlanUiState.Success(
                contentUiMode = state.uiInput!!.contentUiMode,
                optionsUiState = state.optionsUiState!!,
                mapUiState = state.mapUiState!!,
                contentUiState = value,
                payButtonUiState =
                    state.dataInput!!.resolvePayButtonUiState(),
            )
        )
    }
}
