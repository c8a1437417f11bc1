package app.trip.leg

/** A stored leg of an itinerary (entities.ItineraryData), written through LegSerializers.LEG. */
sealed interface ItineraryLeg
