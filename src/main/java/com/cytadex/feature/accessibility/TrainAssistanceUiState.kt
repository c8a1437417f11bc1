/*
 * UI state for train assistance: a toggle together with its link.
 */
package com.cytadex.feature.accessibility

internal data class TrainAssistanceUiState(
    val isOn: Boolean,
    val url: String,
)
