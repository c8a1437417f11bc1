package com.cytadex.feature.tripplan.preferences.walking

import collections.ComposeContent

/**
 * A null selectedMaxWalkingMinutes means no limit has been chosen yet.
 */
internal data class MaxWalkingTimeUiState(
    val availableMaxWalkingMinutes: ComposeContent<Int>,
    val selectedMaxWalkingMinutes: Int?,
)
