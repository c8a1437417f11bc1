package com.cytadex.feature.tripplan.model

/** How the pay button shows on the trip plan screen. */
enum class TripPlanPayButtonUiState { NONE, FAB, ANIMATED_FAB }
