package app.tripplan.model

import tripplan.legs.Leg2

/** The itinerary's title: where its first leg starts. */
internal fun createDisplayTitle(legs: List<Leg2>): String = legs.first().startLocation.description.orEmpty()

/** The itinerary's subtitle: where its last leg ends. */
internal fun createDisplaySubtitle(legs: List<Leg2>): String = legs.last().endLocation.description.orEmpty()
