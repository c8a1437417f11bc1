package com.cytadex.feature.tripplan.model

/** The intermediate stop field: shown, offered but folded away, or not offered in this metro. */
enum class TripPlanIntermediateLocationMode { OPEN, CLOSED, DISABLED }
