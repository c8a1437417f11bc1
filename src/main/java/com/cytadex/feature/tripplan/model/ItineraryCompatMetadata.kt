package com.cytadex.feature.tripplan.model

import com.cytadex.core.model.util.LengthMeasureUnitSystem

/** Details that a compact itinerary item (of a go-green section) shows for its walk, ride or rented bicycle. */
sealed interface ItineraryCompatMetadata

/** A leg's length, in [distanceMeasureUnitSystem]: a bicycle ride or a drive. */
data class DistanceMetadata(
    val distance: Float,
    val distanceMeasureUnitSystem: LengthMeasureUnitSystem,
) : TripPlanMetadata, ItineraryCompatMetadata

/** A rented bicycle's ride: the stop to take it at, its free bicycles when known, its icon and length. */
data class BicycleRentalMetadata(
    val stopName: String?,
    val availableCount: Int?,
    val icon: IconModel,
    val distance: Float,
    val distanceMeasureUnitSystem: LengthMeasureUnitSystem,
) : TripPlanMetadata, ItineraryCompatMetadata
