package entities

/** The itineraries of one trip plan request, in the order the server sent them. */
data class ItineraryEntities(val id: String, val data: List<ItineraryData>)
