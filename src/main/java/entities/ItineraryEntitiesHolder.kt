package entities

/** The itineraries of one request while its answer is still coming in. */
class ItineraryEntitiesHolder(val id: String, val itineraries: MutableList<ItineraryData>)
