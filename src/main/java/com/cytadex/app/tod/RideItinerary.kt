package com.cytadex.app.tod

import com.cytadex.itinerary.model.Itinerary

/**
 * Pairs a ride status update with an itinerary. Neither may be null.
 */
class RideItinerary(val realTimeInfo: TodRideStatusUpdate, val itinerary: Itinerary)
