package com.cytadex.data.tripplan.realtime

import com.cytadex.data.arrivals.line.LineArrivals

/** The real-time information of a trip plan's itineraries, by itinerary. */
data class RealtimeTripPlan(val itineraryRealtime: Map<Any, ItineraryRealTimeInfo>)

/** The real-time information of one itinerary's legs, by leg: a [RealtimeTripPlanHolder], [MultiLineRealtimeInfo] or [BicycleStopRealtimeInfo]. */
data class ItineraryRealTimeInfo(val legRealtime: Map<Any, Any>)

/** The real-time arrivals of a wait leg's line at its stop. */
data class RealtimeTripPlanHolder(val lineArrivals: LineArrivals)

/** The real-time arrivals of each line of a multi-line wait leg. */
data class MultiLineRealtimeInfo(val lines: Map<Any, RealtimeTripPlanHolder>)
