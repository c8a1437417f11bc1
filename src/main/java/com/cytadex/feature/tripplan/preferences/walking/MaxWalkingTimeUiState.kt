/*
 * Holds the walking-time minute choices on offer and the selected one, which is nullable.
 */
package com.cytadex.feature.tripplan.preferences.walking

import kotlinx.collections.immutable.ImmutableList

data class MaxWalkingTimeUiState(
    val availableMaxWalkingMinutes: ImmutableList<Int>,
    val selectedMaxWalkingMinutes: Int?,
)
