/*
 * Trip plan metadata that carries only a nullable origin string.
 */
package com.cytadex.feature.tripplan.model

data class DocklessMetadata(
    val origin: String?,
) : TripPlanMetadata
