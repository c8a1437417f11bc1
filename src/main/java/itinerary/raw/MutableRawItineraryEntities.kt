/*
 * Pairs a request id with a mutable linked list of raw itinerary entities.
 */
package itinerary.raw

import java.util.LinkedList

data class MutableRawItineraryEntities(val requestId: String, val entities: LinkedList<RawItineraryEntity>)
