package com.cytadex.data.tripplan.preferences

/** What the user prefers a trip plan to favour. */
enum class TripPlanRouteType { FASTEST, LEAST_WALKING, LEAST_TRANSFERS }
