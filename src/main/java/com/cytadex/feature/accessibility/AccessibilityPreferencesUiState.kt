/*
 * Nullable UI snapshot of four accessibility settings, where null means the value is not yet
 * known.
 */
package com.cytadex.feature.accessibility

internal data class AccessibilityPreferencesUiState(
    val isTripPlanAccessibleRouteOn: Boolean? = null,
    val isHideMicroMobilityOn: Boolean? = null,
    val trainAssistanceState: TrainAssistanceUiState? = null,
    val notifyDriverState: NotifyDriverUiState? = null,
)
