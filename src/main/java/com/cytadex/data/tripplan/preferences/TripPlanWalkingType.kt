package com.cytadex.data.tripplan.preferences

/** The walking choices that a metro's trip planner may offer. */
enum class TripPlanWalkingType { SLOW_WALKING, MAX_WALKING_MINUTES }
