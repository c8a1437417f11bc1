package app.tripplan.model

import com.cytadex.data.tripplan.model.ItineraryId
import com.cytadex.data.tripplan.model.ItineraryMetadata

import tripplan.legs.Leg2

/**
 * The model representing an itinerary of a trip plan.
 *
 * @param itineraryId The id of this itinerary.
 * @param legs The legs of this itinerary.
 * @param oldItinerary The previous itinerary model.
 * @param metadata Additional itinerary metadata.
 */
data class Itinerary2 internal constructor(
    val itineraryId: ItineraryId,
    val metadata: ItineraryMetadata,
    val legs: List<Leg2>,
    internal val oldItinerary: Any,
) {

    /**
     * This is built on first read and then cached for the life of the instance.
     */
    val displayTitle: String by lazy {
        createDisplayTitle(legs)
    }

    val displaySubtitle: String by lazy {
        createDisplaySubtitle(legs)
    }

    /**
     * The first leg of this itinerary.
     */
    val firstLeg: Leg2 = legs.first()

    /**
     * The last leg of this itinerary.
     */
    val lastLeg: Leg2 = legs.last()

    /**
     * The start time of this itinerary as reported by the first leg.
     */
    val startTime: Long = firstLeg.timeInterval.start

    /**
     * The end time of this itinerary as reported by the last leg.
     */
    val endTime: Long = lastLeg.timeInterval.end

    /**
     * This runs after the property initializers above, so an empty legs list has already thrown
     * from first(). Every itinerary has at least one leg.
     */
    init {
        // Both end points are read on construction
        firstLeg.startLocation
        lastLeg.endLocation
    }

    // The itinerary's identity is its id
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Itinerary2) return false

        // Metadata, legs and oldItinerary are ignored, so sets and maps treat two itineraries with
        // the same id as one.
        return itineraryId == other.itineraryId
    }

    // The itinerary's identity is its id
    override fun hashCode(): Int {
        return itineraryId.hashCode()
    }

    override fun toString(): String =
        "Itinerary(itineraryId=$itineraryId, metadata=$metadata, legs=$legs, oldItinerary=$oldItinerary)"
}
