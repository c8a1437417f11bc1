package com.cytadex.feature.tripplan.model

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.StateFlow

internal suspend fun StateFlow<TripPlanState?>.initialize(
    savedStateHandle: SavedStateHandle,
    buildInput: suspend (SavedStateHandle) -> UiInput,
) {
    if (value != null) return
    // If building throws, a default UiInput is saved instead, so the key is always written.
    val input = runCatching { buildInput(savedStateHandle) }.getOrElse { UiInput() }
    savedStateHandle["ui_input"] = input
}
