package com.cytadex.app.tod

import com.cytadex.itinerary.model.Itinerary

/**
 * Pairs a ride status update with the ride's itinerary, null while none is known.
 */
class RideItinerary(val realTimeInfo: TodRideStatusUpdate, val itinerary: Itinerary?)
