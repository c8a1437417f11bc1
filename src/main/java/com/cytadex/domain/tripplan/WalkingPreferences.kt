package com.cytadex.domain.tripplan

/** The user's walking choices: a slower pace, and a limit on minutes of walking (null is none). */
data class WalkingPreferences(
    val isSlowWalking: Boolean,
    val selectedMaxWalkingMinutes: Int?,
)
