/*
 * Holds a walk distance and its length unit system, serving both metadata interfaces.
 */
package com.cytadex.feature.tripplan.model

import com.cytadex.core.model.util.LengthMeasureUnitSystem

data class WalkMetadata(
    val distance: Float,
    val distanceMeasureUnitSystem: LengthMeasureUnitSystem,
) : TripPlanMetadata, ItineraryCompatMetadata
