package com.cytadex.data.core.configuration

/** How a metro's trip planner treats the chosen transport types; PREFERRED favours them. */
enum class TripPlanAlgorithmType { PREFERRED }
